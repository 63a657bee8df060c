// Stand-in for Minecraft's Window: the GLFW window handle (its one public no-arg long method) and its size.
package net.minecraft;

public final class class_1041 {
    private final long handle;
    public final int width;
    public final int height;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long getHandle() {
        return handle;
    }
}
