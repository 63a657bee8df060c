/*
 * Drives the slot editor through the window. Each test opens the editor with Alt+click on slot 4
 * of the root menu, fills fields or picks entries by clicking fixed pixel positions or widgets by
 * label, then saves, cancels or clears. Results are checked both in MenuConfig's in-memory menu
 * and in menus.json, which saved() reads back from disk, so a save must update both. Positions are
 * absolute window pixels tied to the editor's layout: the name field near y 240, the command field
 * and keybind rows from y 330, and the icon row at y 495 with places 37 px apart from x 350.
 */
package com.miretix;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.miretix.config.ActionData;
import com.miretix.config.MenuConfig;
import com.miretix.config.SlotData;
import com.miretix.gui.EditSlotScreen;
import com.miretix.gui.RadialMenuScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The editor's panel is 460x355 at 282,206 on the 1024x768 window. */
class EditSlotScreenTest {
    /**
     * Game.slot puts index 4 at angle -π/2 + 4·π/4 = π/2, straight below the centre: (512, 384 +
     * 185) = (512, 569).
     */
    private static final int SLOT = 4;

    @BeforeEach
    void reset() {
        Game.sent().clear();
        // Each test starts from a COMMAND slot with no icon, and the cancel test relies on its
        // iconFile staying empty.
        Game.setSlot("root", SLOT, "Old", ActionData.ofCommand("old"));
    }

    /** Alt+click on the slot with V held, as the player opens its editor (no screen is shown). */
    private static void edit() throws InterruptedException {
        // Any screen is closed first because OpenKeyTest shows that V does not replace another
        // open screen, so the radial menu would not open.
        Game.client.method_1507(null);
        double[] p = Game.slot(SLOT);
        Game.clickMenu(p[0], p[1], true);
        // The editor has to stay open after clickMenu has released V and Alt.
        assertInstanceOf(EditSlotScreen.class, Game.client.field_1755);
    }

    /** Clicks a text field, empties it with Backspace and types the text. */
    private static void type(double x, double y, String text) {
        Game.click(x, y);
        // Sixty-four Backspace presses empty the field that the click focused, which is enough for
        // the short texts these tests type.
        for (int i = 0; i < 64; i++) Game.client.field_1755.backspace();
        // Each code point reaches charTyped as one int, so a character outside the BMP is not
        // split into surrogates.
        text.codePoints().forEach(Game.client.field_1755::charTyped);
    }

    /**
     * Reads slot 4 of the menu with id "root" from the file on disk, not from MenuConfig, so a
     * passing check proves the save reached menus.json.
     */
    private static SlotData saved() throws Exception {
        JsonObject file = JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("miretix/menus.json"))).getAsJsonObject();
        for (var menu : file.getAsJsonArray("menus")) {
            if (menu.getAsJsonObject().get("id").getAsString().equals("root")) {
                return new Gson().fromJson(
                        menu.getAsJsonObject().getAsJsonArray("slots").get(SLOT), SlotData.class);
            }
        }
        throw new AssertionError("no root menu in menus.json");
    }

    @Test
    void altClickEditsTheSlotAndSaveWritesMenusJson() throws Exception {
        edit();
        type(400, 240, "Home");
        Game.click("Command");
        type(400, 329, "spawn [player]");
        // This is the first icon place on the shown page; the assertion expects
        // listIcons().get(0), because the editor opens on the first page.
        Game.click(350, 495);
        Game.click("✔ Save");

        SlotData slot = saved();
        assertEquals("Home", slot.name);
        assertEquals(ActionData.ActionType.COMMAND, slot.action.type);
        assertEquals("spawn [player]", slot.action.command);
        assertEquals(MenuConfig.listIcons().get(0), slot.iconFile);

        assertInstanceOf(RadialMenuScreen.class, Game.client.field_1755);
        double[] p = Game.slot(SLOT);
        Game.click(p[0], p[1]);
        // [player] is filled with the player's name, Alex here.
        assertEquals(List.of("spawn Alex"), Game.sent());
        // The texture id is the file name without ".png", lowercased, because class_2960 rejects
        // uppercase; "sChat.png" would give miretix:dynamic/icon/schat.
        String icon = slot.iconFile.replace(".png", "").toLowerCase();
        assertNotNull(Game.client.method_1531().getTexture(class_2960.method_60654("miretix:dynamic/icon/" + icon)));
    }

    @Test
    void aKeybindRowWithHoldModeAndASubMenuPillAreSaved() throws Exception {
        edit();
        Game.click("Keybind");
        // The first keybind row, at y 330, holds key.drop; rows are 17 px high, as the scroll test
        // uses.
        Game.click(400, 330);
        // Clicking the mode button turns Press into hold, which is saved as action.hold = true.
        Game.click("Mode: Press");
        Game.click("✔ Save");
        SlotData slot = MenuConfig.getMenu("root").getSlot(SLOT);
        assertEquals(ActionData.ActionType.KEYBIND, slot.action.type);
        assertEquals("key.drop", slot.action.keybindId);
        assertTrue(slot.action.hold);
        assertEquals(slot.action.keybindId, saved().action.keybindId);

        edit();
        Game.click("Sub-Menu");
        // The first sub-menu pill, at 305,364, stands for the first id of getAllMenuIds().
        Game.click(305, 364);
        Game.click("✔ Save");
        slot = saved();
        assertEquals(ActionData.ActionType.SUBMENU, slot.action.type);
        assertEquals(MenuConfig.getAllMenuIds().get(0), slot.action.subMenuId);
    }

    @Test
    void cancelKeepsTheSlotAndClearThenSaveEmptiesIt() throws Exception {
        edit();
        // An icon that is picked and then cancelled must leave iconFile empty.
        Game.click(350, 495);
        Game.click("✗ Cancel");
        assertInstanceOf(RadialMenuScreen.class, Game.client.field_1755);
        assertEquals("", MenuConfig.getMenu("root").getSlot(SLOT).iconFile);

        edit();
        // Clear followed by Save must empty the slot both in memory and in the file.
        Game.click("⬜ Clear");
        Game.click("✔ Save");
        assertTrue(MenuConfig.getMenu("root").getSlot(SLOT).isEmpty());
        assertTrue(saved().isEmpty());
    }

    @Test
    void theKeybindListScrollsOnlyWithinItsRows() throws Exception {
        edit();
        Game.click("Keybind");
        // Twenty downward steps pass the end of the list, which must clamp there; the eighth row,
        // at 330 + 7·17 = 449, is then key.chat.
        for (int i = 0; i < 20; i++) Game.client.field_1755.method_25401(400, 350, 0, -1);
        Game.click(400, 330 + 7 * 17);
        Game.click("✔ Save");
        assertEquals("key.chat", MenuConfig.getMenu("root").getSlot(SLOT).action.keybindId);

        edit();
        Game.click("Keybind");
        Game.client.field_1755.method_25401(400, 350, 0, -1);
        // One step down and then twenty up must clamp at the top, where the first row is key.drop
        // again.
        for (int i = 0; i < 20; i++) Game.client.field_1755.method_25401(400, 350, 0, 1);
        Game.click(400, 330);
        Game.click("✔ Save");
        assertEquals("key.drop", MenuConfig.getMenu("root").getSlot(SLOT).action.keybindId);
    }

    @Test
    void iconPagesHoldEightIconsAndStopAtTheLast() throws Exception {
        var icons = MenuConfig.listIcons();
        // This is the last page's index at 8 icons a page: with 22 icons it is (22 − 1) / 8 = 2.
        int last = (icons.size() - 1) / 8;
        edit();
        // The loop makes last + 3 clicks, three more than needed, so paging must stop on the last
        // page.
        for (int i = 0; i <= last + 2; i++) Game.click("►");
        Game.click(350, 495);
        // With 22 icons the last page holds 22 − 2·8 = 6. The next click lands at 350 + 6·37 =
        // 572, one place past its last icon, and must not change the pick, which stays
        // icons.get(16).
        int onLastPage = icons.size() - last * 8;
        Game.click(350 + onLastPage * 37, 495);
        Game.click("✔ Save");
        assertEquals(icons.get(last * 8), MenuConfig.getMenu("root").getSlot(SLOT).iconFile);

        edit();
        // Overshooting backwards must stop on page 0, whose second place holds icons.get(1).
        for (int i = 0; i <= last + 2; i++) Game.click("◄");
        Game.click(350 + 37, 495);
        Game.click("✔ Save");
        assertEquals(icons.get(1), MenuConfig.getMenu("root").getSlot(SLOT).iconFile);
    }

    @Test
    void anIconWhoseFileNameHasASpaceIsShownInTheEditorAndTheMenu() throws Exception {
        Path icon = MenuConfig.getIconsDir().resolve("My Icon.png");
        // Clicking the first place expects "My Icon.png" to sort first in String order, which
        // holds while the other names sort after an uppercase M.
        Files.copy(MenuConfig.getIconsDir().resolve(MenuConfig.listIcons().get(0)), icon);
        try {
            edit();
            Game.click(350, 495);
            Game.click("✔ Save");
            assertEquals("My Icon.png", MenuConfig.getMenu("root").getSlot(SLOT).iconFile);
            double[] p = Game.slot(SLOT);
            Game.click(p[0], p[1]);
            // The space becomes an underscore and the letters are lowercased, since class_2960
            // allows neither a space nor uppercase.
            assertNotNull(Game.client.method_1531().getTexture(class_2960.method_60654("miretix:dynamic/icon/my_icon")));
        } finally {
            // Deleting the copy keeps the icon list unchanged for the other tests.
            Files.delete(icon);
        }
    }
}
