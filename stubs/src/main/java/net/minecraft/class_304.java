// Stand-in for Minecraft's KeyBinding: an id bound to a key, counting presses and keeping a pressed state.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();

    private final String id;
    private final class_3675.class_306 boundKey;
    private final class_11900 category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String id, int keyCode, class_11900 category) {
        this.id = id;
        this.boundKey = new class_3675.class_306(class_3675.class_307.field_1668, keyCode);
        this.category = category;
        ALL.add(this);
    }

    public String method_1431() {
        return id;
    }

    public class_11900 method_1423() {
        return category;
    }

    public class_2561 method_16007() {
        return class_2561.method_43470(boundKey.name());
    }

    public class_3675.class_306 getBoundKey() {
        return boundKey;
    }

    public boolean isPressed() {
        return pressed;
    }

    /** Sets the pressed state; a change prints one line. */
    public void method_23481(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            // The game's setter prints nothing.
            System.out.println("[key] " + id + (pressed ? " pressed" : " released"));
        }
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** Counts a press on every binding bound to that key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) binding.timesPressed++;
        }
    }

    public static void setKeyPressed(class_3675.class_306 key, boolean pressed) {
        for (class_304 binding : ALL) {
            if (binding.boundKey.equals(key)) binding.method_23481(pressed);
        }
    }

    /** Key binding category. */
    public enum class_11900 {
        MOVEMENT, GAMEPLAY, INVENTORY, MULTIPLAYER, MISC
    }
}
