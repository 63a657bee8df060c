/*
 * Shows a ring of menu slots over the game, highlights the slot under the cursor and runs that
 * slot's action on click. Each frame, the render method recomputes the wheel radii from the window
 * size and finds the hovered slot from the cursor's angle and distance. It then draws the wheel
 * texture, a rotated highlight wedge, the slot icons and a name label. Clicks use the hovered slot
 * from the latest frame and either open the slot editor (with Alt), send a command with
 * placeholders filled in, press a keybind, or open a nested menu that restores the cursor position
 * in its init. Wheel dimensions, the window handle and the generated wedge textures are static and
 * shared by every instance, while icon textures are cached per instance by filename.
 */
package com.miretix.gui;

import com.miretix.config.MenuConfig;
import com.miretix.config.MenuData;
import com.miretix.config.SlotData;
import com.miretix.keybind.KeybindHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11909;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_3965;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Radial menu screen.
 *
 * Slots are laid out clockwise starting at the top:
 *   slot 0 → top    (angle = -π/2)
 *   slot 2 → right  (angle = 0)
 *   slot 4 → bottom (angle = π/2)
 *   slot 6 → left   (angle = π)
 */
public class RadialMenuScreen extends class_437 {

    /**
     * Bundled wheel texture id, used for drawing and as the source for the wedge mask whenever
     * customWheelId is null.
     */
    private static final class_2960 WHEEL_TEXTURE = class_2960.method_60654("miretix:textures/gui/wheel.png");

    /**
     * Set only when a wheel.png beside the icons folder loads; it then takes precedence over
     * WHEEL_TEXTURE for drawing and for the wedge mask.
     */
    private static class_2960 customWheelId = null;
    /**
     * -1 means the wheel size has not been read yet; initWheelDimensions always leaves it positive
     * after its first run, so the lookup happens once per process.
     */
    private static int wheelTexWidth = -1;
    private static int wheelTexHeight = -1;

    private static final int SLOT_COUNT = MenuData.SLOT_COUNT;
    /**
     * Longest side, in pixels before the open animation's scale, that each icon is fitted to.
     */
    private static final int ICON_SIZE  = 40;

    private final String   menuId;
    private       MenuData  menuData;

    /**
     * Recomputed every frame in render and read by the click path, so a click acts on the slot
     * hovered in the last drawn frame; -1 means none.
     */
    private int hoveredSlot = -1;

    /**
     * Cursor position to restore in init; -1 marks nothing pending. A parent menu sets it before
     * showing this screen as a submenu.
     */
    private double savedMouseX = -1;
    private double savedMouseY = -1;

    public void setSavedMousePos(double x, double y) {
        this.savedMouseX = x;
        this.savedMouseY = y;
    }

    // Window handle for GLFW queries
    private static long windowHandle = 0;
    /**
     * Reflects over the window object's public methods and takes the first no-argument method
     * returning a long, so the result depends on that being the handle getter. A found handle is
     * cached statically; failure returns 0 without caching, so the next call tries again, and
     * every caller skips its GLFW call on 0.
     */
    private long getWindowHandle() {
        if (windowHandle != 0) return windowHandle;
        try {
            Object win = class_310.method_1551().method_22683();
            for (Method m : win.getClass().getMethods()) {
                if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                    windowHandle = (long) m.invoke(win);
                    return windowHandle;
                }
            }
            return 0;
        } catch (Exception e) { return 0; }
    }

    /**
     * A null value records a missing or unreadable file, so it is not retried until clearIconCache
     * runs.
     */
    private final Map<String, class_2960> iconCache = new HashMap<>();
    /**
     * Filename to {width, height} of the loaded image, used to centre and scale each icon.
     */
    private final Map<String, int[]>      iconDims  = new HashMap<>();

    /**
     * Recomputed at the start of every render; getSlotAtMouse and the wedge's fallback mask read
     * these values.
     */
    private int wheelSize;
    private int outerR;
    private int innerR;
    private int iconR;

    /**
     * Start point of the 150 ms open animation.
     */
    private final long   openTime;
    private static final int[] DEFAULT_ICON_DIMS = {32, 32};

    // ── Constructor ───────────────────────────────────────────────────────────

    public RadialMenuScreen(String menuId) {
        super(class_2561.method_43473());
        this.menuId   = menuId;
        this.menuData = MenuConfig.getMenu(menuId);
        this.openTime = System.currentTimeMillis();
    }

    // ── Game behaviour overrides ───────────────────────────────────────────────

    @Override public boolean method_25421()              { return false; }
    @Override public boolean method_25422()              { return true;  }

    @Override
    protected void method_25426() {
        // Reloaded on each init, so a menu changed in MenuConfig since construction is picked up
        // whenever init runs again.
        this.menuData = MenuConfig.getMenu(menuId);
        initWheelDimensions();
        // Restores the cursor handed over by a parent menu, then clears the saved values so a
        // later init does not move the cursor again.
        if (savedMouseX >= 0 && savedMouseY >= 0) {
            long handle = getWindowHandle();
            if (handle != 0) {
                GLFW.glfwSetCursorPos(handle, savedMouseX, savedMouseY);
            }
            savedMouseX = -1;
            savedMouseY = -1;
        }
    }

    /**
     * A wheel.png in the parent of the icons folder wins: it is registered as a dynamic texture
     * under customWheelId and its size stored. Otherwise the bundled resource is read only for its
     * size and then closed, since the bundled texture is drawn by id. An IOException on the custom
     * file falls through to the bundled resource.
     */
    private void initWheelDimensions() {
        if (wheelTexWidth > 0) return;
        Path p = MenuConfig.getIconsDir().getParent().resolve("wheel.png");
        if (Files.exists(p)) {
            try (InputStream is = Files.newInputStream(p)) {
                var img = class_1011.method_4309(is);
                wheelTexWidth = img.method_4307();
                wheelTexHeight = img.method_4323();
                var dt = new class_1043(() -> "miretix_custom_wheel", img);
                customWheelId = class_2960.method_60654("miretix:dynamic/gui/custom_wheel");
                class_310.method_1551().method_1531().method_4616(customWheelId, dt);
                dt.method_4524();
                return;
            } catch (IOException e) { /* fall back to resource */ }
        }
        try (InputStream is = RadialMenuScreen.class.getResourceAsStream("/assets/miretix/textures/gui/wheel.png")) {
            if (is != null) {
                var img = class_1011.method_4309(is);
                wheelTexWidth = img.method_4307();
                wheelTexHeight = img.method_4323();
                img.close();
            } else {
                // 512 is assumed when the bundled resource is missing or unreadable. Then
                // wheelTexWidth is positive, so the textured path is taken even though the file may
                // not exist.
                wheelTexWidth = wheelTexHeight = 512;
            }
        } catch (IOException ignored) {
            wheelTexWidth = wheelTexHeight = 512;
        }
    }

    // ── Input handling ────────────────────────────────────────────────────────

    /** A click triggers the hovered slot and closes. To edit, hold Alt+click. */
    public void triggerOrEdit() {
        // With no hovered slot the click just closes the screen.
        if (this.hoveredSlot >= 0) {
            if (isAltDown()) { openEditScreen(this.hoveredSlot); return; }
            // False comes only from the submenu case; returning early leaves this screen up until
            // the queued submenu replaces it.
            if (!executeSlot(this.hoveredSlot)) return; // submenu pushed
        }
        // Setting no screen closes the menu.
        this.field_22787.method_1507(null);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        // Left and right buttons both trigger or edit; any other button goes to the default
        // handling.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT || click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            triggerOrEdit();
            return true;
        }
        return super.method_25402(click, doubleClick);
    }

    /**
     * Either Alt key counts. With no window handle this reports false, so the click runs the slot
     * instead of opening the editor.
     */
    private boolean isAltDown() {
        long handle = getWindowHandle();
        if (handle != 0) {
            return GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
        }
        return false;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // intentionally empty – the default screen background is not drawn
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        int cx = this.field_22789  / 2;
        int cy = this.field_22790 / 2;

        // Example: an 854×480 window gives wheelSize 480*85/100 = 408, outerR 204, innerR 81 and
        // iconR 150; a smaller side above 589 hits the 500 cap.
        wheelSize = Math.min(this.field_22789, this.field_22790) * 85 / 100;
        if (wheelSize > 500) wheelSize = 500;
        outerR = wheelSize / 2;
        innerR = outerR * 40 / 100;
        iconR  = outerR * 74 / 100;

        // Detect hovered slot based on mouse angle
        hoveredSlot = getSlotAtMouse(mouseX, mouseY, cx, cy);

        // Background dim
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, 0x70000000);

        // ── Scale / Animation Setup ──
        float animProgress = Math.min(1.0f, (System.currentTimeMillis() - openTime) / 150f);
        // Linear progress over 150 ms, then eased: at 75 ms t = 0.5 becomes 1 - 0.25 = 0.75, and
        // from 150 ms on it stays 1.
        animProgress = 1 - (1 - animProgress) * (1 - animProgress); // Ease out quad
        var psGlobal = graphics.method_51448();
        // Translating to the centre, scaling, then translating back makes the wheel grow around
        // the screen centre rather than the top-left corner.
        psGlobal.pushMatrix();
        psGlobal.translate(cx, cy);
        psGlobal.scale(animProgress, animProgress);
        psGlobal.translate(-cx, -cy);

        // ── Wheel background ──
        if (wheelTexWidth > 0) {
            var ps = graphics.method_51448();
            ps.pushMatrix();
            ps.translate(cx, cy);
            // The quad is given in texture pixels centred on the origin, so this scale maps its
            // width to wheelSize; e.g. a 1024-wide texture with wheelSize 408 is drawn at 0.398.
            // The height uses the same factor, keeping the aspect ratio.
            float scale = (float) wheelSize / wheelTexWidth;
            ps.scale(scale, scale);
            graphics.method_70845(
                customWheelId != null ? customWheelId : WHEEL_TEXTURE, -wheelTexWidth/2, -wheelTexHeight/2,
                wheelTexWidth/2, wheelTexHeight/2, 0f, 1f, 0f, 1f
            );
            ps.popMatrix();
        } else {
            // Fallback if no texture file exists anywhere
            graphics.method_25294(cx - outerR, cy - outerR, cx + outerR, cy + outerR, 0xC0111111);
        }

        // ── Hovered slice ──
        if (hoveredSlot >= 0) {
            // The wedge texture points right (angle 0), so rotating by the slot's mid angle swings
            // it onto the hovered slot; it is built in a 512-unit space, hence the wheelSize / 512
            // scale.
            class_2960 sliceTex = getSliceTexture(SLOT_COUNT);
            double angle = slotMidAngle(hoveredSlot);
            var ps = graphics.method_51448();
            ps.pushMatrix();
            ps.translate(cx, cy);
            ps.rotate((float) angle);
            float sliceScale = wheelSize / 512f;
            ps.scale(sliceScale, sliceScale);
            // 512×512 center is 256,256, so offset draw by -256 to center it
            graphics.method_70845(sliceTex, -256, -256, 256, 256, 0f, 1f, 0f, 1f);
            ps.popMatrix();
        }

        // Icons are drawn over the highlight, and the label is drawn last so it sits on top of
        // both.
        renderIcons(graphics, cx, cy);
        renderCenterLabel(graphics, cx, cy);

        // Popped before the hint so the hint is drawn at full size during the animation.
        psGlobal.popMatrix();

        // Hint strip
        String hint = "Click slot = Select   |   Alt + click = Edit";
        int hw = this.field_22793.method_1727(hint);
        graphics.method_51433(this.field_22793, hint, cx - hw/2, cy + outerR/2 + 24, 0x88FFFFFF, false);
    }

    // ── Icon rendering ────────────────────────────────────────────────────────

    private void renderIcons(class_332 graphics, int cx, int cy) {
        // Slots with no icon file, or whose file failed to load, are skipped; the others are
        // centred at distance iconR along the slot's mid angle.
        for (int i = 0; i < SLOT_COUNT; i++) {
            SlotData slot = menuData.getSlot(i);
            if (slot == null || slot.iconFile == null || slot.iconFile.isBlank()) continue;

            class_2960 id = getOrLoadIcon(slot.iconFile);
            if (id == null) continue;

            double angle = slotMidAngle(i);
            int ix = (int)(cx + Math.cos(angle) * iconR);
            int iy = (int)(cy + Math.sin(angle) * iconR);

            // Falls back to 32×32 when no dimensions were recorded.
            int[] d = iconDims.getOrDefault(slot.iconFile, DEFAULT_ICON_DIMS);

            // Scale so the longest dimension fits ICON_SIZE
            float scale = (float) ICON_SIZE / Math.max(d[0], d[1]);

            // Example: a 64×32 icon gives scale 40/64 = 0.625 and is drawn 40×20.
            var ps = graphics.method_51448();
            ps.pushMatrix();
            ps.translate(ix, iy);
            ps.scale(scale, scale);
            
            // Draw from -half to +half of the dimensions to center it on the slot
            graphics.method_70845(id, -d[0]/2, -d[1]/2, d[0]/2, d[1]/2, 0f, 1f, 0f, 1f);
            
            ps.popMatrix();
        }
    }

    // ── Centre label ──────────────────────────────────────────────────────────

    private void renderCenterLabel(class_332 graphics, int cx, int cy) {
        // A hovered slot with no data or a blank name shows "Empty".
        if (hoveredSlot < 0) return;
        SlotData slot = menuData.getSlot(hoveredSlot);
        String label  = (slot == null || slot.name == null || slot.name.isBlank())
                ? "Empty" : slot.name;
        if (label.isBlank()) return;

        int tw = this.field_22793.method_1727(label);
        // The box has 6 pixels of padding on each side of the text (width tw + 12) and is 14
        // pixels tall; the next four fills draw one-pixel borders along its top, bottom, left and
        // right edges.
        int px = cx - tw/2 - 6;
        int py = cy - 5;
        graphics.method_25294(px, py, px + tw + 12, py + 14, 0xC0000000);
        graphics.method_25294(px,      py,      px + tw + 12, py + 1,  0xFF8B6914);
        graphics.method_25294(px,      py + 13, px + tw + 12, py + 14, 0xFF8B6914);
        graphics.method_25294(px,      py,      px + 1,       py + 14, 0xFF8B6914);
        graphics.method_25294(px + tw + 11, py, px + tw + 12, py + 14, 0xFF8B6914);
        graphics.method_51433(this.field_22793, label, cx - tw/2, cy - 4, 0xFFFFD966, false);
    }

    // ── Action execution ──────────────────────────────────────────────────────

    private boolean executeSlot(int idx) {
        // Returns whether the caller should close the menu: true in every case except a queued
        // submenu, including slots with no action.
        SlotData slot = menuData.getSlot(idx);
        if (slot == null || slot.action == null || slot.action.type == null) return true;

        class_310 mc = class_310.method_1551();
        switch (slot.action.type) {
            case COMMAND -> {
                // Placeholders are replaced in this order, so text brought in by an earlier one is
                // scanned by later ones; a clipboard holding [random] gets a number too.
                String cmd = slot.action.command != null ? slot.action.command.trim() : "";
                if (!cmd.isBlank()) {
                    // [player] becomes the name of the other player with the smallest method_5858
                    // value against the local player; if none is found, the placeholder stays in
                    // the command.
                    if (cmd.contains("[player]")) {
                        class_1657 closest = null;
                        double minDist = Double.MAX_VALUE;
                        if (mc.field_1687 != null && mc.field_1724 != null) {
                            for (class_1657 p : mc.field_1687.method_18456()) {
                                if (p == mc.field_1724) continue;
                                double dist = p.method_5858(mc.field_1724);
                                if (dist < minDist) { minDist = dist; closest = p; }
                            }
                        }
                        if (closest != null) {
                            cmd = cmd.replace("[player]", closest.method_5477().getString());
                        }
                    }

                    if (cmd.contains("[position]")) {
                        String posStr = "";
                        // Uses the targeted block's coordinates when the hit result's type is
                        // field_1332, the case the cast to class_3965 relies on. Otherwise it uses
                        // the player's own block position, and with neither it becomes an empty
                        // string.
                        if (mc.field_1765 != null && mc.field_1765.method_17783() == class_239.class_240.field_1332) {
                            class_2338 bPos = ((class_3965) mc.field_1765).method_17777();
                            posStr = bPos.method_10263() + " " + bPos.method_10264() + " " + bPos.method_10260();
                        } else if (mc.field_1724 != null) {
                            class_2338 bPos = mc.field_1724.method_24515();
                            posStr = bPos.method_10263() + " " + bPos.method_10264() + " " + bPos.method_10260();
                        }
                        cmd = cmd.replace("[position]", posStr);
                    }
                    
                    if (cmd.contains("[clipboard]")) {
                        String clip = mc.field_1774 != null ? mc.field_1774.method_1460() : "";
                        cmd = cmd.replace("[clipboard]", clip != null ? clip : "");
                    }

                    // Each occurrence is replaced separately, so two [random] tokens usually get
                    // different numbers in 0..9999.
                    while (cmd.contains("[random]")) {
                        cmd = cmd.replaceFirst("\\[random\\]", String.valueOf((int)(Math.random() * 10000)));
                    }

                    // A leading slash is dropped before sending; the send is queued with execute
                    // and skipped if the player is gone by then.
                    final String fc = cmd.startsWith("/") ? cmd.substring(1) : cmd;
                    mc.execute(() -> {
                        if (mc.field_1724 != null) {
                            mc.field_1724.field_3944.method_45730(fc);
                        }
                    });
                }
            }
            // A hold action toggles the key, otherwise it is pressed once; both run later through
            // execute.
            case KEYBIND -> {
                if (slot.action.keybindId != null && !slot.action.keybindId.isBlank()) {
                    String kb = slot.action.keybindId;
                    boolean hold = slot.action.hold;
                    mc.execute(() -> {
                        if (hold) {
                            KeybindHelper.toggleHold(kb);
                        } else {
                            KeybindHelper.pressOnce(kb);
                        }
                    });
                }
            }
            // The cursor position is read now and handed to the new screen, whose init moves the
            // cursor back there; -1 means it couldn't be read and nothing is restored.
            case SUBMENU -> {
                if (slot.action.subMenuId != null && !slot.action.subMenuId.isBlank()) {
                    String sub = slot.action.subMenuId;
                    long handle = getWindowHandle();
                    double curX = -1, curY = -1;
                    if (handle != 0) {
                        double[] xpos = new double[1];
                        double[] ypos = new double[1];
                        GLFW.glfwGetCursorPos(handle, xpos, ypos);
                        curX = xpos[0];
                        curY = ypos[0];
                    }
                    final double fx = curX;
                    final double fy = curY;
                    mc.execute(() -> {
                        RadialMenuScreen nextScreen = new RadialMenuScreen(sub);
                        if (fx >= 0 && fy >= 0) {
                            nextScreen.setSavedMousePos(fx, fy);
                        }
                        mc.method_1507(nextScreen);
                    });
                    return false;
                }
            }
            // Other action types, and SUBMENU or KEYBIND slots with a blank id, reach return true
            // and close the menu.
            default -> { }
        }
        return true;
    }

    private void openEditScreen(int idx) {
        // This screen is passed to EditSlotScreen along with the menu id and slot index; the
        // switch is queued through execute.
        class_310.method_1551().execute(() ->
            class_310.method_1551().method_1507(new EditSlotScreen(this, menuId, idx)));
    }

    // ── Icon loading ──────────────────────────────────────────────────────────

    private class_2960 getOrLoadIcon(String filename) {
        // containsKey is needed because failures are stored as null, so a known-missing file
        // returns null without touching the disk.
        if (iconCache.containsKey(filename)) return iconCache.get(filename);

        Path p = MenuConfig.getIconsDir().resolve(filename);
        if (!Files.exists(p)) {
            iconCache.put(filename, null);
            return null;
        }

        // The texture id comes from the lower-cased filename with ".png" removed and each character
        // an id does not allow turned into "_". Filenames that differ only there map to the same id.
        class_2960 id = class_2960.method_60654("miretix:dynamic/icon/" + filename.replace(".png", "").toLowerCase().replaceAll("[^a-z0-9/._-]", "_"));
        try (InputStream is = Files.newInputStream(p)) {
            var img = class_1011.method_4309(is);
            // Dimensions are recorded before registration so renderIcons can size the icon.
            iconDims.put(filename, new int[]{ img.method_4307(), img.method_4323() });
            var dt = new class_1043(() -> "miretix_icon", img);
            class_310.method_1551().method_1531().method_4616(id, dt);
            dt.method_4524();
            iconCache.put(filename, id);
            return id;
        } catch (IOException e) {
            iconCache.put(filename, null);
            return null;
        }
    }

    /**
     * The next render reloads every icon from disk, and getOrLoadIcon registers each one again
     * under the same id.
     */
    public void clearIconCache() { iconCache.clear(); iconDims.clear(); }

    // ── Wheel geometry ────────────────────────────────────────────────────────

    /** Cache of generated slice textures keyed by slot count */
    private static final Map<Integer, class_2960> SLICE_TEXTURES = new HashMap<>();

    /**
     * Builds, once per slot count, a 512×512 wedge covering angles within π/numSlots of the
     * positive x axis and caches its id in the static map. The wedge's opacity is 85 times the
     * wheel texture's alpha at the matching point, so the highlight takes the wheel's shape. The
     * wheel image comes from the custom file when customWheelId is set, else from the bundled
     * resource, and any failure leaves it null. Colour and mask are fixed when the texture is
     * built.
     */
    private class_2960 getSliceTexture(int numSlots) {
        if (SLICE_TEXTURES.containsKey(numSlots)) return SLICE_TEXTURES.get(numSlots);
        
        class_1011 wheelImg = null;
        try {
            if (customWheelId != null) {
                Path p = MenuConfig.getIconsDir().getParent().resolve("wheel.png");
                if (Files.exists(p)) {
                    try (InputStream is = Files.newInputStream(p)) {
                        wheelImg = class_1011.method_4309(is);
                    }
                }
            } else {
                Optional<class_3298> res = class_310.method_1551().method_1478().method_14486(WHEEL_TEXTURE);
                if (res.isPresent()) {
                    try (InputStream is = res.get().method_14482()) {
                        wheelImg = class_1011.method_4309(is);
                    }
                }
            }
        } catch (Exception e) {}

        // Matches the 512x512 UI space we scale the matrix stack to
        var img = new class_1011(512, 512, true);
        // Example with 8 slots: halfAngle is π/8, so the wedge spans 45° centred on angle 0.
        double halfAngle = Math.PI / numSlots;
        
        int wheelW = wheelImg != null ? wheelImg.method_4307() : 512;
        int wheelH = wheelImg != null ? wheelImg.method_4323() : 512;
        
        for (int y = 0; y < 512; y++) {
            for (int x = 0; x < 512; x++) {
                double dx = x - 256;
                double dy = y - 256;
                double dist = Math.sqrt(dx*dx + dy*dy);
                double angle = Math.atan2(dy, dx);
                if (Math.abs(angle) <= halfAngle) {
                    // Calculate masking alpha from the actual Wheel texture
                    int alpha = 85; // base opacity of the highlight (~33%)
                    if (wheelImg != null) {
                        // Maps the 512 grid onto the wheel image proportionally; e.g. x = 256 on a
                        // 1024-wide wheel samples u = 512.
                        int u = x * wheelW / 512;
                        int v = y * wheelH / 512;
                        if (u >= 0 && u < wheelW && v >= 0 && v < wheelH) {
                            int wheelPixel = wheelImg.method_61940(u, v);
                            int wheelA = (wheelPixel >> 24) & 0xFF;
                            // Example: alpha 85 with a wheel alpha of 128 gives 85*128/255 = 42;
                            // fully transparent wheel pixels give 0.
                            alpha = (alpha * wheelA) / 255;
                        } else {
                            alpha = 0;
                        }
                    } else {
                        // Fallback to math if no wheel texture
                        if (dist < innerR || dist > outerR) alpha = 0;
                    }

                    if (alpha > 0) {
                        // Read for each opaque pixel; a "#RRGGBB" or "RRGGBB" string sets the
                        // channels, e.g. "#FF8000" gives r 255, g 128, b 0.
                        String hex = MenuConfig.getHighlightColorHex();
                        int r = 184, g = 134, b = 11; // fallback
                        try {
                            if (hex != null) {
                                if (hex.startsWith("#")) hex = hex.substring(1);
                                if (hex.length() == 6) {
                                    r = Integer.parseInt(hex.substring(0, 2), 16);
                                    g = Integer.parseInt(hex.substring(2, 4), 16);
                                    b = Integer.parseInt(hex.substring(4, 6), 16);
                                }
                            }
                        } catch (Exception e) {}
                        // The channels are packed as ARGB, as the pixel setter expects. The
                        // fallback colour is used when the hex value is absent, not six digits, or
                        // fails to parse.
                        int color = (alpha << 24) | (r << 16) | (g << 8) | b;
                        img.method_61941(x, y, color);
                    } else {
                        img.method_61941(x, y, 0);
                    }
                } else {
                    img.method_61941(x, y, 0); // Transparent
                }
            }
        }
        // The source image is only needed for sampling, so it is closed once the loop ends.
        if (wheelImg != null) wheelImg.close();

        var dt = new class_1043(() -> "miretix_slice", img);
        // One id per slot count matches the map key, so each count is registered once.
        class_2960 id = class_2960.method_60654("miretix:slice_" + numSlots);
        class_310.method_1551().method_1531().method_4616(id, dt);
        dt.method_4524();
        SLICE_TEXTURES.put(numSlots, id);
        return id;
    }

    /**
     * Mid-point angle of slot i in Cartesian screen space (Y down).
     * slot 0 = top = -π/2, slot 2 = right = 0, then clockwise.
     */
    private static double slotMidAngle(int slot) {
        // Example with 8 slots: slot 2 gives -π/2 + 2·2π/8 = 0 (right) and slot 4 gives π/2
        // (bottom).
        return -Math.PI / 2 + slot * 2 * Math.PI / SLOT_COUNT;
    }

    /**
     * Given absolute screen mouse coordinates, returns which slot is hovered,
     * or -1 if the cursor is outside the active ring.
     *
     * Angle → slot formula (matches slotMidAngle):
     *   norm = (angle + π/2 + π/s + 2π) % 2π
     *   slot = (int)(norm / (2π/s))
     */
    private int getSlotAtMouse(int mx, int my, int cx, int cy) {
        double dx   = mx - cx;
        double dy   = my - cy;
        double dist = Math.sqrt(dx*dx + dy*dy);
        // The hit ring is wider than the drawn one, running from half the inner radius to 15%
        // beyond the outer radius; with outerR 204 and innerR 81 that is distance 40.5 to 234.6.
        if (dist < innerR * 0.5 || dist > outerR * 1.15) return -1;

        double angle = Math.atan2(dy, dx);
        // Adding π/2 puts the top at zero, π/s shifts by half a slot so each slot's range is
        // centred on its mid angle, and 2π keeps the sum positive before the modulo. Example with
        // 8 slots: a cursor straight right has angle 0, norm = 5π/8, and 5π/8 divided by π/4 is
        // 2.5, so slot 2.
        double norm  = (angle + Math.PI / 2 + Math.PI / SLOT_COUNT + 2 * Math.PI) % (2 * Math.PI);
        // The min guards against the division reaching SLOT_COUNT through rounding when norm is
        // just under 2π.
        return Math.min((int) (norm / (2 * Math.PI / SLOT_COUNT)), SLOT_COUNT - 1);
    }
}
