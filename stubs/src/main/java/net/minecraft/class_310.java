// Stand-in for Minecraft's MinecraftClient: the one client, its window, screen, player, world and managers.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    private final class_1041 window;
    private final class_1060 textureManager = new class_1060();
    private final class_3300 resourceManager = new class_3300();
    public final class_315 field_1690 = new class_315();
    public final class_309 field_1774;
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_239 field_1765;

    public class_310(class_1041 window) {
        this.window = window;
        this.field_1774 = new class_309(window);
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Sets the current screen and inits it with the window's size; null closes it. */
    public void method_1507(class_437 screen) {
        // Unlike the game, this does not tell the old screen it is being removed.
        boolean changed = screen != field_1755;
        field_1755 = screen;
        if (screen != null) screen.init(this, window.width, window.height);
        if (changed) System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
    }

    /** There is one game thread, so a task runs at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }
}
