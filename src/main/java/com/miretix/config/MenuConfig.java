/*
 * Keeps every menu in memory and moves it to and from menus.json under the Fabric config
 * directory. load() must run first, because it sets the paths that save(), getIconsDir() and
 * listIcons() use. It also copies bundled icons into place and rebuilds the menu map from the
 * file, validating each entry and adding the root menu if it is absent. save() writes the map back
 * in insertion order together with the highlight colour.
 */
package com.miretix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static store of all menus, keyed by id in insertion order, plus the highlight colour, persisted
 * to config/miretix/menus.json.
 */
public class MenuConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("MireTix/Config");
    private static final String ROOT_MENU_ID = "root";
    /**
     * Bundled icon names that load() copies into the icons folder when no file of that name is
     * already there.
     */
    private static final String[] DEFAULT_ICONS = {
        "sChat.png", "sClass.png", "sConsumables.png", "sCrates.png",
        "sDaily.png", "sEmotes.png", "sGroupCamera.png", "sGroupOther.png",
        "sGuidesList.png", "sGuildBank.png", "sHousingEdit.png", "sHub.png",
        "sHunted.png", "sKill.png", "sModSettings.png", "sPartyCreate.png",
        "sPartyInvite.png", "sPets.png", "sShop.png", "sWeatherClear.png", "sWeatherRain.png"
    };

    /**
     * Pretty-printed output with HTML escaping off, so characters such as < or & in commands are
     * written as they are.
     */
    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Map<String, MenuData> menus = new LinkedHashMap<>();
    private static String highlightColorHex = "#B8860B";

    private static Path configDir;
    private static Path iconsDir;
    private static Path menusFile;

    public static void load() {
        configDir = FabricLoader.getInstance().getConfigDir().resolve("miretix");
        iconsDir = configDir.resolve("assets").resolve("icons");
        menusFile = configDir.resolve("menus.json");

        try {
            Files.createDirectories(iconsDir);
            for (String icon : DEFAULT_ICONS) {
                Path dest = iconsDir.resolve(icon);
                // Existing files are never overwritten, so replaced icons survive every load. A
                // resource missing from the jar is skipped silently, and a failed copy is logged
                // while the remaining icons still proceed.
                if (!Files.exists(dest)) {
                    try (InputStream is = MenuConfig.class.getResourceAsStream(
                            "/assets/miretix/default_icons/" + icon)) {
                        if (is != null) {
                            Files.copy(is, dest);
                        }
                    } catch (Exception e) {
                        LOGGER.warn("Failed to extract default icon: " + icon, e);
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.error("Failed to create config directories", e);
        }

        // Cleared before reading so that a reload reflects only the file; if parsing fails
        // partway, the menus read before the failure are kept.
        menus.clear();
        if (Files.exists(menusFile)) {
            try (Reader r = Files.newBufferedReader(menusFile, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                if (root.has("menus")) {
                    for (JsonElement entry : root.getAsJsonArray("menus")) {
                        MenuData menu = GSON.fromJson(entry, MenuData.class);
                        // Entries that deserialize to null or lack an id are dropped. A repeated
                        // id replaces the earlier menu but keeps its position, since LinkedHashMap
                        // keeps insertion order when a key is put again.
                        if (menu != null && menu.id != null) {
                            menu.validate();
                            menus.put(menu.id, menu);
                        }
                    }
                }

                if (root.has("highlightColor")) {
                    highlightColorHex = root.get("highlightColor").getAsString();
                }
            } catch (Exception e) {
                LOGGER.error("Failed to load menus.json", e);
            }
        }

        // Runs even when the file is missing or unreadable, so after load() the root id names a
        // stored menu.
        if (!menus.containsKey(ROOT_MENU_ID)) {
            menus.put(ROOT_MENU_ID, new MenuData(ROOT_MENU_ID));
        }
    }

    /**
     * Overwrites menus.json with the whole map; an IO failure is logged and not rethrown.
     */
    public static void save() {
        try {
            Files.createDirectories(configDir);
            JsonObject root = new JsonObject();
            JsonArray arr = new JsonArray();
            for (MenuData m : menus.values()) {
                arr.add(GSON.toJsonTree(m));
            }
            root.add("menus", arr);
            root.addProperty("highlightColor", highlightColorHex);
            try (Writer w = Files.newBufferedWriter(menusFile, StandardCharsets.UTF_8)) {
                GSON.toJson(root, w);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save menus.json", e);
        }
    }

    public static String getRootMenuId() {
        return ROOT_MENU_ID;
    }

    /**
     * Creates, stores and returns an empty eight-slot menu when id is absent; use menuExists to
     * test for a menu without adding one.
     */
    public static MenuData getMenu(String id) {
        return menus.computeIfAbsent(id, MenuData::new);
    }

    public static boolean menuExists(String id) {
        return menus.containsKey(id);
    }

    /**
     * Replaces any menu already stored under id with an empty one; a new id is appended at the end
     * of the order.
     */
    public static MenuData createMenu(String id) {
        MenuData m = new MenuData(id);
        menus.put(id, m);
        return m;
    }

    public static List<String> getAllMenuIds() {
        // Returns a copy, so callers can change the map while iterating over it.
        return new ArrayList<>(menus.keySet());
    }

    public static Path getIconsDir() {
        return iconsDir;
    }

    /**
     * Returns the names of .png files, matched case-insensitively and sorted; the list is empty if
     * the folder is missing or listing it fails.
     */
    public static List<String> listIcons() {
        List<String> icons = new ArrayList<>();
        if (Files.isDirectory(iconsDir)) {
            try (Stream<Path> stream = Files.list(iconsDir)) {
                stream.filter(p -> p.toString().toLowerCase().endsWith(".png"))
                      .map(p -> p.getFileName().toString())
                      .sorted()
                      .forEach(icons::add);
            } catch (IOException e) {
                LOGGER.warn("Failed to list icons directory", e);
            }
        }
        return icons;
    }

    public static String getHighlightColorHex() {
        return highlightColorHex;
    }
}
