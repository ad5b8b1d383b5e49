package app.ndk;

// The crash reporter's native (NDK) part, available once it has loaded.
public interface NativeComponent {
}
