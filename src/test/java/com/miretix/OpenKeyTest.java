/*
 * Checks the open key with real key presses. With no screen shown, holding V opens a
 * RadialMenuScreen and releasing it leaves no screen; with another screen shown, neither step
 * replaces or closes it.
 */
package com.miretix;

import static org.junit.jupiter.api.Assertions.*;

import com.miretix.gui.RadialMenuScreen;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class OpenKeyTest {
    @Test
    void holdingVOpensTheRadialMenuAndReleasingClosesIt() throws Exception {
        Game.client.method_1507(null);
        Game.holdOpenKey(false);
        assertInstanceOf(RadialMenuScreen.class, Game.client.field_1755);
        Game.releaseKeys();
        assertNull(Game.client.field_1755);
    }

    @Test
    void anotherScreenIsNeitherReplacedNorClosed() throws Exception {
        class_437 other = new class_437(class_2561.method_43473()) { };
        Game.client.method_1507(other);
        Game.holdOpenKey(false);
        assertSame(other, Game.client.field_1755);
        Game.releaseKeys();
        assertSame(other, Game.client.field_1755);
        // Closes the screen so that later tests start with none.
        Game.client.method_1507(null);
    }
}
