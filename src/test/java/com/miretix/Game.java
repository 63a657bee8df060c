package com.miretix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lwjgl.glfw.GLFW.*;

import com.miretix.config.ActionData;
import com.miretix.config.MenuConfig;
import com.miretix.config.SlotData;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.client.main.Main;

/**
 * The stand-in game as the launcher starts it, shared by all tests: one real GLFW window (under
 * Xvfb), the client with the mod loaded from fabric.mod.json, and keys held through the X server.
 */
final class Game {
    /**
     * The game starts once per JVM, when a test first uses Game. A failed start fails that test
     * and every later use of the class.
     */
    static final class_310 client;
    private static final Robot robot;

    static {
        try {
            client = Main.start();
            robot = new Robot();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Presses or releases a key in the X server, then polls until GLFW reports it. */
    static void key(int awtKey, int glfwKey, boolean down) throws InterruptedException {
        // The Robot types into the X server, so frames are run until GLFW reports the new state,
        // for at most 300 tries 10 ms apart.
        if (down) robot.keyPress(awtKey); else robot.keyRelease(awtKey);
        long window = client.method_22683().getHandle();
        for (int i = 0; i < 300 && (glfwGetKey(window, glfwKey) == GLFW_PRESS) != down; i++) {
            Main.frame(client);
            Thread.sleep(10);
        }
        assertEquals(down, glfwGetKey(window, glfwKey) == GLFW_PRESS, "GLFW did not see the key");
    }

    /** Holds V and ticks, as the player opens the menu; Alt too for an edit. */
    static void holdOpenKey(boolean alt) throws InterruptedException {
        key(KeyEvent.VK_V, GLFW_KEY_V, true);
        if (alt) key(KeyEvent.VK_ALT, GLFW_KEY_LEFT_ALT, true);
        // This one end-of-tick pass is what opens the menu once the key is down.
        tick();
    }

    static void releaseKeys() throws InterruptedException {
        // Alt is released even when it was not held; key then returns at once.
        key(KeyEvent.VK_ALT, GLFW_KEY_LEFT_ALT, false);
        key(KeyEvent.VK_V, GLFW_KEY_V, false);
        tick();
    }

    /** Opens the root menu with V, clicks the window there, and lets V go. */
    static void clickMenu(double x, double y, boolean alt) throws InterruptedException {
        holdOpenKey(alt);
        try {
            click(x, y);
        } finally {
            // Keys are let go even when the click fails, so V is not left held for later tests.
            releaseKeys();
        }
    }

    /** The middle of a slot on the 1024x768 window: the icon circle, 185 px from the centre. */
    static double[] slot(int index) {
        // Slot 0 is at the top and the indexes go clockwise in 45° steps, since window y grows
        // downward. Slot 2 is at 697, 384.
        double angle = -Math.PI / 2 + index * Math.PI / 4;
        return new double[] {512 + Math.cos(angle) * 185, 384 + Math.sin(angle) * 185};
    }

    static void setSlot(String menu, int index, String name, ActionData action) {
        SlotData slot = new SlotData();
        slot.name = name;
        slot.action = action;
        MenuConfig.getMenu(menu).setSlot(index, slot);
    }

    static List<String> sent() {
        return client.field_1724.field_3944.sentCommands;
    }

    static void tick() {
        // Fires the end-of-tick callbacks directly instead of waiting for the launcher's next
        // tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Renders the current screen with the cursor at x, y, then clicks there with the left button. */
    static void click(double x, double y) {
        // Rendering first gives the screen a frame with the cursor at the click point.
        glfwSetCursorPos(client.method_22683().getHandle(), x, y);
        Main.frame(client);
        client.field_1755.method_25402(new class_11909(x, y, 0), false);
    }

    /** Clicks the middle of the current screen's widget with that label. */
    static void click(String label) {
        // The first matching widget wins, and the label must match exactly, symbols included.
        for (class_339 w : client.field_1755.children()) {
            if (w.field_22764 && label.equals(w.getMessage().getString())) {
                click(w.x + w.width / 2.0, w.y + w.height / 2.0);
                return;
            }
        }
        throw new AssertionError("no widget " + label);
    }
}
