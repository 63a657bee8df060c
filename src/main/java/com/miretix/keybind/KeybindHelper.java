/*
 * Presses keybinds looked up by id string, either for one tick or held until toggled off, through
 * two shared static collections. pressOnce sets a mapping true and queues it in keysToRelease.
 * toggleHold adds a mapping to heldKeys or removes it. tick() must run every client tick: it sets
 * queued mappings false unless they are held, clears the queue, then sets every held mapping true
 * again. Each collection has its own lock, and tick takes keysToRelease before heldKeys.
 */
package com.miretix.keybind;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;

public class KeybindHelper {
    /**
     * A List, so pressing the same id twice before a tick queues it twice; both entries are
     * released and then cleared together.
     */
    private static final List<class_304> keysToRelease = new ArrayList<>();
    /**
     * Each mapping here is set true again on every tick until toggleHold is called again with the
     * same id.
     */
    private static final Set<class_304> heldKeys       = new HashSet<>();

    /** Press a keybind for exactly one tick. */
    public static void pressOnce(String keybindId) {
        class_310 client = class_310.method_1551();
        // Does nothing while client.field_1724 is null, and the same check guards toggleHold.
        if (client.field_1724 == null) return;

        class_304 target = findKeyMapping(keybindId);
        if (target == null) return;

        target.method_23481(true);
        class_304.method_1420(KeyBindingHelper.getBoundKeyOf(target));
        synchronized (keysToRelease) {
            keysToRelease.add(target);
        }
    }

    /** Toggle a keybind held on/off. */
    public static void toggleHold(String keybindId) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;

        class_304 target = findKeyMapping(keybindId);
        if (target == null) return;

        synchronized (heldKeys) {
            // Membership alone picks the direction, so a second call with the same id sets the
            // mapping false and drops it.
            if (heldKeys.contains(target)) {
                target.method_23481(false);
                heldKeys.remove(target);
            } else {
                target.method_23481(true);
                class_304.method_1420(KeyBindingHelper.getBoundKeyOf(target));
                heldKeys.add(target);
            }
        }
    }

    /** Call this each client tick to release one-tick keys and keep holds active. */
    public static void tick() {
        synchronized (keysToRelease) {
            if (!keysToRelease.isEmpty()) {
                for (class_304 km : keysToRelease) {
                    synchronized (heldKeys) {
                        // Held mappings are skipped, so a one-tick press on a toggled key does not
                        // end the hold.
                        if (!heldKeys.contains(km)) {
                            km.method_23481(false);
                        }
                    }
                }
                keysToRelease.clear();
            }
        }
        synchronized (heldKeys) {
            for (class_304 km : heldKeys) {
                km.method_23481(true);
            }
        }
    }

    /** Find a key mapping by its id string. */
    public static class_304 findKeyMapping(String keybindId) {
        class_310 client = class_310.method_1551();
        for (class_304 km : client.field_1690.field_1839) {
            // A linear scan where the first match wins and null is returned if nothing matches; a
            // null keybindId throws here.
            if (keybindId.equals(km.method_1431())) {
                return km;
            }
        }
        return null;
    }

    /** Get the display name for a keybind. */
    public static String getDisplayName(String keybindId) {
        class_304 km = findKeyMapping(keybindId);
        // Falls back to the raw id when no mapping matches.
        return km != null ? km.method_16007().getString() : keybindId;
    }
}
