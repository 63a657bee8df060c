/*
 * Writes menus.json into config/miretix and reloads MenuConfig to check how loading treats menus,
 * slots, the highlight colour, broken or missing files and the icons folder. MenuConfig is shared
 * with the other tests, so a test that loads unusual menus writes a plain file back afterwards.
 */
package com.miretix;

import static org.junit.jupiter.api.Assertions.*;

import com.miretix.config.MenuConfig;
import com.miretix.config.MenuData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class MenuConfigTest {
    private static final Path DIR = FabricLoader.getInstance().getConfigDir().resolve("miretix");

    /**
     * Overwrites the file and reloads, replacing every menu that MenuConfig holds.
     */
    private static void load(String menusJson) throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("menus.json"), menusJson);
        MenuConfig.load();
    }

    @Test
    void menusJsonIsReadBack() throws Exception {
        // The menu without an id is dropped. Of the two menus with id dup, one is listed, at the
        // first one's place, while the second one's slots win.
        load("""
                {"menus": [
                  {"id": "root", "slots": [{"name": "A", "action": {"type": "COMMAND", "command": "x"}}]},
                  {"slots": [{"name": "no id"}]},
                  {"id": "dup", "slots": [{"name": "first"}]},
                  {"id": "dup", "slots": [{"name": "second"}]}],
                 "highlightColor": "#123456"}""");
        try {
            assertEquals(List.of("root", "dup"), MenuConfig.getAllMenuIds());
            MenuData root = MenuConfig.getMenu("root");
            // The file gives root one slot, yet the menu gets SLOT_COUNT slots, with the rest
            // empty.
            assertEquals(MenuData.SLOT_COUNT, root.slots.length);
            assertEquals("x", root.getSlot(0).action.command);
            assertTrue(root.getSlot(7).isEmpty());
            assertEquals("second", MenuConfig.getMenu("dup").getSlot(0).name);
            assertEquals("#123456", MenuConfig.getHighlightColorHex());
        } finally {
            // Leaves only the root menu and #B8860B, the colour that RadialMenuTest expects in the
            // slice texture.
            load("{\"highlightColor\": \"#B8860B\"}");
        }
    }

    @Test
    void theRootMenuExistsWhenTheFileIsMissingOrBroken() throws Exception {
        // Truncated JSON must not throw, and loading still yields the root menu.
        load("{\"menus\": [{\"id\": \"other\"");
        assertTrue(MenuConfig.menuExists(MenuConfig.getRootMenuId()));
        Files.delete(DIR.resolve("menus.json"));
        MenuConfig.load();
        assertEquals(List.of(MenuConfig.getRootMenuId()), MenuConfig.getAllMenuIds());
    }

    @Test
    void defaultIconsAreExtractedWithoutOverwritingAndOnlyPngsAreListedSorted() throws Exception {
        MenuConfig.load();
        Path icons = MenuConfig.getIconsDir();
        // An existing icon keeps its contents and a deleted default comes back. Only names ending
        // in .png, in any case, are listed, sorted, with zz.PNG last of the 22.
        Files.writeString(icons.resolve("sWeatherRain.png"), "mine");
        Files.delete(icons.resolve("sChat.png"));
        Files.writeString(icons.resolve("notes.txt"), "");
        Files.writeString(icons.resolve("zz.PNG"), "");
        MenuConfig.load();
        assertEquals("mine", Files.readString(icons.resolve("sWeatherRain.png")));
        assertTrue(Files.size(icons.resolve("sChat.png")) > 0);
        List<String> listed = MenuConfig.listIcons();
        assertEquals(22, listed.size());
        assertEquals(listed.stream().sorted().toList(), listed);
        assertEquals("zz.PNG", listed.get(21));
    }
}
