/*
 * Runs root-menu slots through the window. Each test places slots with Game.setSlot, holds V to
 * open the menu and clicks at a slot's position, then checks the commands sent, the key binding
 * state, the open screen or a texture. reset closes any screen, clears sent commands and aims the
 * crosshair at the block 2,63,5, which [position] reads.
 */
package com.miretix;

import static org.junit.jupiter.api.Assertions.*;

import com.miretix.config.ActionData;
import com.miretix.gui.RadialMenuScreen;
import com.miretix.keybind.KeybindHelper;

import java.awt.event.KeyEvent;
import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3965;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class RadialMenuTest {
    @BeforeEach
    void reset() {
        Game.client.method_1507(null);
        Game.sent().clear();
        Game.client.field_1765 = new class_3965(new class_2338(2, 63, 5));
    }

    private static void clickSlot(int index) throws InterruptedException {
        double[] p = Game.slot(index);
        Game.clickMenu(p[0], p[1], false);
    }

    @Test
    void commandSlotFillsThePlaceholdersSendsAndCloses() throws Exception {
        // The leading slash is dropped. [player] becomes Alex, [position] the targeted block and
        // [clipboard] the GLFW clipboard text, and each [random] becomes a number of one to four
        // digits.
        Game.setSlot("root", 0, "Tp", ActionData.ofCommand("/tp [player] [position] [clipboard] [random] [random]"));
        GLFW.glfwSetClipboardString(Game.client.method_22683().getHandle(), "copied text");
        clickSlot(0);
        assertEquals(1, Game.sent().size());
        assertTrue(Game.sent().get(0).matches("tp Alex 2 63 5 copied text \\d{1,4} \\d{1,4}"), Game.sent().get(0));
        // Running the slot closes the menu.
        assertNull(Game.client.field_1755);
    }

    @Test
    void positionFallsBackToThePlayersBlockAndABlankCommandSendsNothing() throws Exception {
        // With no crosshair target, [position] falls back to the player's block, 0 64 0.
        Game.client.field_1765 = null;
        Game.setSlot("root", 0, "Here", ActionData.ofCommand("mark [position]"));
        // A command of only spaces sends nothing, yet the menu still closes.
        Game.setSlot("root", 1, "Blank", ActionData.ofCommand("   "));
        clickSlot(0);
        clickSlot(1);
        assertEquals(List.of("mark 0 64 0"), Game.sent());
        assertNull(Game.client.field_1755);
    }

    @Test
    void keybindSlotPressesForOneTickOrHoldsUntilClickedAgain() throws Exception {
        Game.setSlot("root", 1, "Jump", ActionData.ofKeybind("key.jump"));
        ActionData hold = ActionData.ofKeybind("key.sneak");
        hold.hold = true;
        Game.setSlot("root", 3, "Sneak", hold);
        class_304 jump = KeybindHelper.findKeyMapping("key.jump");
        class_304 sneak = KeybindHelper.findKeyMapping("key.sneak");

        double[] p = Game.slot(1);
        Game.holdOpenKey(false);
        // The click is made while V is held. The press lasts until the keys are released and a
        // tick runs.
        Game.click(p[0], p[1]);
        assertTrue(jump.isPressed());
        Game.releaseKeys();
        assertFalse(jump.isPressed());

        clickSlot(3);
        // Sneak is bound to 340, GLFW's left Shift. Pressing and releasing that key releases the
        // held binding, and within two ticks it is pressed again.
        Game.key(KeyEvent.VK_SHIFT, GLFW.GLFW_KEY_LEFT_SHIFT, true);
        Game.key(KeyEvent.VK_SHIFT, GLFW.GLFW_KEY_LEFT_SHIFT, false);
        assertFalse(sneak.isPressed());
        Game.tick();
        Game.tick();
        assertTrue(sneak.isPressed());
        // A second click on the hold slot ends the hold after the next tick.
        clickSlot(3);
        Game.tick();
        assertFalse(sneak.isPressed());
    }

    @Test
    void subMenuSlotOpensThatMenuWhichRunsItsOwnSlots() throws Exception {
        Game.setSlot("root", 2, "Tools", ActionData.ofSubMenu("tools"));
        Game.setSlot("tools", 0, "Hi", ActionData.ofCommand("say hi"));
        double[] p = Game.slot(2);
        Game.holdOpenKey(false);
        try {
            // The sub-menu opens as a new RadialMenuScreen while V stays held, and its slot 0 sits
            // where the root's slot 0 did.
            RadialMenuScreen root = (RadialMenuScreen) Game.client.field_1755;
            Game.click(p[0], p[1]);
            assertInstanceOf(RadialMenuScreen.class, Game.client.field_1755);
            assertNotSame(root, Game.client.field_1755);
            double[] top = Game.slot(0);
            Game.click(top[0], top[1]);
        } finally {
            Game.releaseKeys();
        }
        assertEquals(List.of("say hi"), Game.sent());
    }

    @Test
    void theCursorsAngleAndDistancePickTheSlot() throws Exception {
        for (int i = 0; i < 8; i++) Game.setSlot("root", i, "S" + i, ActionData.ofCommand("slot " + i));
        // At 185 px, 512,199 is straight up, angle −π/2, so slot 0. 697,384 is at angle 0, so slot
        // (0 + π/2)/(π/4) = 2, and 382,514 lies at 3π/4, so slot 5. 512,329 is 55 px from the
        // centre and 792,384 is 280 px, so both pick; the centre and 300 px pick nothing.
        double[][] points = {{512, 199}, {697, 384}, {382, 514}, {512, 329}, {792, 384}, {512, 384}, {812, 384}};
        for (double[] p : points) Game.clickMenu(p[0], p[1], false);
        // top, right, lower left, just outside the centre hole, just past the ring; the centre and
        // farther out hover none, and a click there only closes the menu
        assertEquals(List.of("slot 0", "slot 2", "slot 5", "slot 0", "slot 2"), Game.sent());
        assertNull(Game.client.field_1755);

        // the hovered slice has the highlight colour, shaped by the wheel image's ring
        var slice = Game.client.method_1531().getTexture(class_2960.method_60654("miretix:slice_8")).getImage();
        // 0x55B8860B is the highlight colour #B8860B, the default that MenuConfigTest restores, at
        // alpha 0x55; the other pixel stays fully transparent.
        assertEquals(0x55B8860B, slice.method_61940(456, 256));
        assertEquals(0, slice.method_61940(306, 256));
    }
}
