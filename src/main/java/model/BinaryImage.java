/*
 * Holds one binary image's details in final public fields. The constructor sets them once, and
 * they never change afterward.
 */
package model;

/**
 * A binary image loaded in the crashed process: where it starts, its size, its name and, when
 * known, its uuid.
 */
public final class BinaryImage {

    /**
     * Base address and size are longs, so values beyond int range fit.
     */
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    /** The last argument is the decompiled builder's access marker: callers pass null. */
    public BinaryImage(long baseAddress, long size, String name, String uuid, Object unused) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }
}
