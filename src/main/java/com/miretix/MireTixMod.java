/*
 * Registers a key binding, default V, that opens a radial menu while it is held and closes it on
 * release. MenuConfig is loaded before anything else so that the root menu exists. At the end of
 * each client tick the handler reads the physical state of the bound input straight from GLFW. It
 * compares that state with keyWasDown to find press and release edges, acts on them, then calls
 * KeybindHelper.tick().
 */
package com.miretix;

import com.miretix.config.MenuConfig;
import com.miretix.gui.RadialMenuScreen;
import com.miretix.keybind.KeybindHelper;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.lwjgl.glfw.GLFW;

public class MireTixMod implements ClientModInitializer {

    public static net.minecraft.class_304 openMenuKey;
    private static boolean keyWasDown = false;

    /**
     * Window handle found by reflection; 0 means not found yet, so the lookup repeats every tick
     * until it yields a nonzero value.
     */
    private static long windowHandleCache = 0;

    @Override
    public void onInitializeClient() {
        MenuConfig.load();

        net.minecraft.class_304.class_11900 cat = getDefaultCategory();
        openMenuKey = KeyBindingHelper.registerKeyBinding(
                new net.minecraft.class_304("key.miretix.open", GLFW.GLFW_KEY_V, cat));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (openMenuKey == null) return;
            // Calls method_1436 until it returns false; opening and closing rely only on the GLFW
            // state polled below.
            while (openMenuKey.method_1436()) {}
            boolean keyIsDown = false;
            try {
                long handle = windowHandleCache;
                if (handle == 0) {
                    // Find the native window handle: the first public no-arg method returning long
                    Object windowObj = client.method_22683();
                    for (java.lang.reflect.Method m : windowObj.getClass().getMethods()) {
                        if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                            handle = (long) m.invoke(windowObj);
                            windowHandleCache = handle;
                            break;
                        }
                    }
                }
                if (handle != 0 && openMenuKey != null) {
                    var boundKey = KeyBindingHelper.getBoundKeyOf(openMenuKey);
                    int keyCode = boundKey.method_1444();
                    // A bound key whose type is field_1672 is polled with glfwGetMouseButton;
                    // every other type is polled as a keyboard key.
                    if (boundKey.method_1442() == net.minecraft.class_3675.class_307.field_1672) {
                        keyIsDown = GLFW.glfwGetMouseButton(handle, keyCode) == GLFW.GLFW_PRESS;
                    } else {
                        keyIsDown = GLFW.glfwGetKey(handle, keyCode) == GLFW.GLFW_PRESS;
                    }
                }
            } catch (Exception ignored) {}

            // Any failure above leaves keyIsDown false, which counts as a release. The press edge
            // opens the root menu only when field_1755 is null, so it never replaces another
            // screen.
            if (keyIsDown && !keyWasDown) {
                if (client.field_1755 == null) {
                    client.method_1507(new RadialMenuScreen(MenuConfig.getRootMenuId()));
                }
            } else if (!keyIsDown && keyWasDown) {
                // The release edge closes only a RadialMenuScreen and leaves any other screen
                // open.
                if (client.field_1755 instanceof RadialMenuScreen) {
                    client.method_1507(null);
                }
            }

            keyWasDown = keyIsDown;
            KeybindHelper.tick();
        });
    }

    /**
     * Returns the first enum constant if the type is an enum, else the first public static field
     * of that type, else null, including when reflection throws.
     */
    public static net.minecraft.class_304.class_11900 getDefaultCategory() {
        try {
            if (net.minecraft.class_304.class_11900.class.isEnum()) {
                return net.minecraft.class_304.class_11900.class.getEnumConstants()[0];
            }
            for (java.lang.reflect.Field f : net.minecraft.class_304.class_11900.class.getFields()) {
                if (f.getType() == net.minecraft.class_304.class_11900.class
                        && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    return (net.minecraft.class_304.class_11900) f.get(null);
                }
            }
        } catch (Exception ignored) {}
        return null;
    }
}
