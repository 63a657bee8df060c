// Stand-in for Minecraft's Keyboard: the clipboard, read from the GLFW window.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_309 {
    private final class_1041 window;

    public class_309(class_1041 window) {
        this.window = window;
    }

    public String method_1460() {
        return GLFW.glfwGetClipboardString(window.getHandle());
    }
}
