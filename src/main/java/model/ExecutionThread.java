/*
 * Holds one thread's details in final public fields, set once by the constructor. Frames are kept
 * as a ReadOnlyList, so they cannot be changed through this object.
 */
package model;

/**
 * One thread of the crashed process: its name, its importance and its stack frames.
 */
public final class ExecutionThread {

    public final String name;
    public final int importance;
    public final ReadOnlyList<?> frames;

    /** The last argument is the decompiled builder's access marker: callers pass null. */
    public ExecutionThread(String name, int importance, ReadOnlyList<?> frames, Object unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
