/*
 * Edits one slot of a radial menu, chosen by menu id and slot index, inside a centred 460×355
 * panel. The constructor takes a working SlotData from MenuConfig, init places the text fields and
 * buttons at fixed offsets from the panel origin, and render paints each zone from the Y_ offsets,
 * showing only the content for selectedType. Clicks on the icon grid, keybind rows and sub-menu
 * pills are hit-tested against the mouse position stored during render, by repeating the render
 * geometry, so a render must run before clicks land. Edits stay in workSlot until Save writes them
 * through setSlot and MenuConfig.save and returns to the parent screen; Cancel returns without
 * writing.
 */
package com.miretix.gui;

import com.miretix.config.ActionData;
import com.miretix.config.MenuConfig;
import com.miretix.config.SlotData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;

/**
 * Editor for a single radial slot.
 *
 * Layout zones (all absolute y, panelY = top):
 *
 *  +8   Header ("Edit Slot  · menuid  #slot")
 * +26   Name label + name field
 * +50   faint divider
 * +57   "Action Type:" label + active-type badge (right)
 * +70   Command | Keybind | Sub-Menu   tab buttons  (all same width)
 * +96   ── fixed content zone, CONTENT_H px high ──
 *        Command  : label, textfield, hint
 *        Keybind  : label, hold/press toggle button, scrollable list
 *        Sub-Menu : label, id textfield, pill list (flows to more rows)
 * +256  faint divider
 * +262  "Icon:" label + selected filename
 * +273  Icon grid (32px cells, "None" + 8 icon cells per page)
 * +309  Page nav row
 * +327  Bottom buttons row (Save | Cancel | Clear)
 */
public class EditSlotScreen extends class_437 {

  // ── Layout ───────────────────────────────────────────────────────────────
  private static final int PANEL_W    = 460;
  private static final int PANEL_H    = 355;

  private static final int Y_TITLE    = 8;
  private static final int Y_NAME     = 26;   // y+18 textfield
  private static final int Y_DIV1     = 50;
  private static final int Y_ACLABEL  = 57;
  private static final int Y_ACTABS   = 70;   // three tabs, y+20
  private static final int Y_CONTENT  = 96;   // CONTENT_H px below
  /**
   * The content zone spans panelY+96 to panelY+251; the eight 17 px keybind rows starting at +116
   * end at +252, and the pill area stops at +241.
   */
  private static final int CONTENT_H  = 155;
  private static final int Y_DIV2     = 256;
  private static final int Y_ICONLBL  = 262;
  private static final int Y_ICONS    = 273;   // single row of 32px cells
  private static final int Y_SCROLL   = 309;
  private static final int Y_BTNS     = 327;

  private static final int KB_ROW_H   = 17;   // keybind list row height
  /**
   * With KB_ROW_H 17 the visible list is 136 px tall; the scroll clamp keeps keybindScroll between
   * 0 and the list size minus 8.
   */
  private static final int KB_VISIBLE = 8;    // visible rows before scroll

  private static final int ICON_DISPLAY = 32;
  private static final int ICON_CELL    = 37; // 32 + 5px gap
  /**
   * Also the page size: page p shows iconList entries p*8 through p*8+7, and the last page index
   * is (size-1)/8.
   */
  private static final int ICONS_PER_ROW = 8;

  // ── State ────────────────────────────────────────────────────────────────
  private final class_437 parent;
  private final String  menuId;
  private final int     slotIndex;

  /**
   * Every control edits this object, and only save hands it to MenuConfig; clearSlot replaces it
   * with a new SlotData.
   */
  private SlotData             workSlot;
  /**
   * Decides which content section renders, which text field or toggle is visible and active, and
   * which click areas are tested; null means no type has been chosen.
   */
  private ActionData.ActionType selectedType;

  // Keybind list
  private List<class_304> allKeybinds;
  /**
   * Index of the first keybind row shown; kept within 0..max(0, size-8).
   */
  private int              keybindScroll = 0;

  // Icon list
  private List<String> iconList;
  /**
   * Zero-based page of the icon grid; the arrow buttons keep it within 0..(size-1)/8.
   */
  private int          iconPage = 0;

  // Existing menu IDs (for sub-menu picker)
  private List<String> existingMenuIds;

  // Widgets
  private class_342 nameField;
  private class_342 commandField;
  private class_342 subMenuIdField;
  private class_4185 keybindHoldBtn;

  // Panel origin (computed in init)
  private int panelX, panelY;

  // Last mouse position seen in render, used for click hit-testing
  private int lastMX = 0, lastMY = 0;

  // Icon cache (separate from radial screen)
  private final Map<String, class_2960> editIconCache = new HashMap<>();
  /**
   * Width and height per icon file, recorded only when a load succeeds; files that fail map to
   * null in editIconCache and have no entry here.
   */
  private final Map<String, int[]>      editIconDims  = new HashMap<>();

  // ── Constructor ───────────────────────────────────────────────────────────
  public EditSlotScreen(class_437 parent, String menuId, int slotIndex) {
    // workSlot starts from the stored slot's copy(), or from a new SlotData when getSlot returns
    // null; selectedType follows its action type and is null when the slot has no action.
    super(class_2561.method_43470("Edit Slot"));
    this.parent    = parent;
    this.menuId    = menuId;
    this.slotIndex = slotIndex;
    SlotData s     = MenuConfig.getMenu(menuId).getSlot(slotIndex);
    this.workSlot  = s != null ? s.copy() : new SlotData();
    this.selectedType = workSlot.action != null ? workSlot.action.type : null;
  }

  // ── Init ──────────────────────────────────────────────────────────────────
  @Override
  protected void method_25426() {
    // Centres the panel, e.g. a 1280×720 window gives panelX 410 and panelY 182; every widget and
    // hit box below is an offset from these two values.
    panelX = (field_22789  - PANEL_W) / 2;
    panelY = (field_22790 - PANEL_H) / 2;

    // Icon names, menu ids and the sorted keybind list are read here, then used unchanged by
    // render and click handling until init runs again.
    iconList         = MenuConfig.listIcons();
    existingMenuIds  = MenuConfig.getAllMenuIds();
    allKeybinds      = buildKeybindList();

    // ── Name ───────────────────────────────────────────────────────────────
    int nx = panelX + 108;
    // Starts at panelX+108, after the label, and ends at panelX+444, keeping the same 16 px right
    // margin as the other rows.
    int nw = 336;
    nameField = new class_342(field_22793, nx, panelY + Y_NAME,
            nw, 18, class_2561.method_43470("name"));
    nameField.method_1880(64);
    nameField.method_1852(workSlot.name != null ? workSlot.name : "");
    method_25429(nameField);

    // Three 132 px tabs with 4 px gaps sit at offsets 16, 152 and 288 and end at 420.
    int tabW  = 132;
    int tabGap = 4;
    int tabsX = panelX + 16;

    // Each tab only calls selectType; the tabs keep no selected state of their own, and the badge
    // in render shows which type is active.
    method_37063(class_4185.method_46430(class_2561.method_43470("Command"),
            b -> selectType(ActionData.ActionType.COMMAND))
            .method_46434(tabsX, panelY + Y_ACTABS, tabW, 20).method_46431());

    method_37063(class_4185.method_46430(class_2561.method_43470("Keybind"),
            b -> selectType(ActionData.ActionType.KEYBIND))
            .method_46434(tabsX + tabW + tabGap, panelY + Y_ACTABS, tabW, 20).method_46431());

    method_37063(class_4185.method_46430(class_2561.method_43470("Sub-Menu"),
            b -> selectType(ActionData.ActionType.SUBMENU))
            .method_46434(tabsX + (tabW + tabGap) * 2, panelY + Y_ACTABS, tabW, 20).method_46431());

    // ── Command field ──────────────────────────────────────────────────────
    int cw = PANEL_W - 32;
    // The command and sub-menu fields share one rectangle at panelY+114, so updateVisibility must
    // keep at most one of them visible and active.
    commandField = new class_342(field_22793, panelX + 16,
            panelY + Y_CONTENT + 18, cw, 18, class_2561.method_43470("command"));
    commandField.method_1880(256);
    // Both text fields are filled from the existing action whatever its type, so switching tabs
    // shows any text the slot already held for that type.
    commandField.method_1852(workSlot.action != null && workSlot.action.command != null
            ? workSlot.action.command : "");
    method_25429(commandField);

    // ── Sub-Menu ID field ──────────────────────────────────────────────────
    int smw = PANEL_W - 32;
    subMenuIdField = new class_342(field_22793, panelX + 16,
            panelY + Y_CONTENT + 18, smw, 18, class_2561.method_43470("menu id"));
    subMenuIdField.method_1880(64);
    subMenuIdField.method_1852(workSlot.action != null && workSlot.action.subMenuId != null
            ? workSlot.action.subMenuId : "");
    method_25429(subMenuIdField);

    // ── Keybind hold/press toggle ──────────────────────────────────────────
    keybindHoldBtn = class_4185.method_46430(class_2561.method_43470(""), b -> {
      if (workSlot.action == null) workSlot.action = new ActionData();
      workSlot.action.hold = !workSlot.action.hold;
      b.method_25355(class_2561.method_43470(workSlot.action.hold ? "Mode: Hold" : "Mode: Press"));
    })
            .method_46434(panelX + PANEL_W - 16 - 80, panelY + Y_CONTENT + 2, 80, 16)
            .method_46431();
    // The first label follows the stored hold flag; a slot with no action shows Press.
    if (workSlot.action != null && workSlot.action.hold) {
      keybindHoldBtn.method_25355(class_2561.method_43470("Mode: Hold"));
    } else {
      keybindHoldBtn.method_25355(class_2561.method_43470("Mode: Press"));
    }
    method_37063(keybindHoldBtn);

    // ── Icon nav ───────────────────────────────────────────────────────────
    method_37063(class_4185.method_46430(class_2561.method_43470("◄"), b -> {
      if (iconPage > 0) iconPage--;
    }).method_46434(panelX + 16, panelY + Y_SCROLL, 22, 14).method_46431());

    method_37063(class_4185.method_46430(class_2561.method_43470("►"), b -> {
      // The last page index is (size-1)/8: 17 icons give 2, so pages 0, 1 and 2, the last holding
      // one icon; an empty list keeps the page at 0.
      int max = iconList.isEmpty() ? 0 : (iconList.size() - 1) / ICONS_PER_ROW;
      if (iconPage < max) iconPage++;
    }).method_46434(panelX + 42, panelY + Y_SCROLL, 22, 14).method_46431());

    // ── Bottom buttons ─────────────────────────────────────────────────────
    int btnW = 100;
    int gap  = 8;
    // Centres three 100 px buttons with 8 px gaps: (460-300-16)/2 = 72, so they sit at offsets 72,
    // 180 and 288.
    int bx   = panelX + (PANEL_W - btnW * 3 - gap * 2) / 2;

    method_37063(class_4185.method_46430(class_2561.method_43470("✔ Save"), b -> save())
            .method_46434(bx, panelY + Y_BTNS, btnW, 20).method_46431());
    method_37063(class_4185.method_46430(class_2561.method_43470("✗ Cancel"),
            b -> class_310.method_1551().method_1507(parent))
            .method_46434(bx + btnW + gap, panelY + Y_BTNS, btnW, 20).method_46431());
    method_37063(class_4185.method_46430(class_2561.method_43470("⬜ Clear"), b -> clearSlot())
            .method_46434(bx + (btnW + gap) * 2, panelY + Y_BTNS, btnW, 20).method_46431());

    // Runs once after all widgets exist so the starting selectedType hides the fields and toggle
    // that do not belong to it.
    updateVisibility();
  }

  // ── Render ────────────────────────────────────────────────────────────────
  @Override
  public void method_25420(class_332 g, int mouseX, int mouseY, float pt) {}

  /**
   * Paints the dim backdrop, panel, header, dividers, name row, type badge, content zone and icon
   * section in that order, then calls super last. The text fields are drawn by explicit calls here
   * and in renderContent; the buttons added through method_37063 have no explicit draw call in
   * this method.
   */
  @Override
  public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
    // Kept for method_25402, which hit-tests against these values rather than reading the click
    // event.
    lastMX = mouseX; lastMY = mouseY;

    // Dim background
    g.method_25294(0, 0, field_22789, field_22790, 0x88000000);

    // Panel
    g.method_25294(panelX,         panelY,         panelX + PANEL_W, panelY + PANEL_H, 0xEE0C0C18);
    drawBorder(g, panelX, panelY, PANEL_W, PANEL_H, 0xFF8B6914);

    // Header bar
    g.method_25294(panelX, panelY, panelX + PANEL_W, panelY + 22, 0xCC181808);
    g.method_51433(field_22793,
            "Edit Slot  ·  " + menuId + "  #" + slotIndex,
            panelX + 10, panelY + Y_TITLE + 1, 0xFFFFD966, false);

    // Dividers
    g.method_25294(panelX + 8, panelY + Y_DIV1, panelX + PANEL_W - 8, panelY + Y_DIV1 + 1, 0x66888844);
    g.method_25294(panelX + 8, panelY + Y_DIV2, panelX + PANEL_W - 8, panelY + Y_DIV2 + 1, 0x66888844);

    // Name label
    g.method_51433(field_22793, "Display Name:", panelX + 16, panelY + Y_NAME + 4, 0xFFAAAAAA, false);
    nameField.method_25394(g, mouseX, mouseY, delta);

    // Action type badge
    g.method_51433(field_22793, "Action Type:", panelX + 16, panelY + Y_ACLABEL, 0xFFAAAAAA, false);
    // The badge text is measured so its right edge sits 14 px inside the panel edge; no badge is
    // drawn while no type is selected.
    if (selectedType != null) {
      String badgeLabel = switch (selectedType) {
        case COMMAND -> "Command";
        case KEYBIND -> "Keybind";
        case SUBMENU -> "Sub-Menu";
      };
      String active = "▶  " + badgeLabel;
      int bw = field_22793.method_1727(active);
      g.method_51433(field_22793, active,
              panelX + PANEL_W - bw - 14, panelY + Y_ACLABEL, 0xFF90EE90, false);
    }

    // Content zone background (subtle tinge)
    g.method_25294(panelX + 8, panelY + Y_CONTENT - 2, panelX + PANEL_W - 8,
            panelY + Y_CONTENT + CONTENT_H, 0x1AFFFFFF);

    // Render the active content section
    renderContent(g, mouseX, mouseY, delta);

    // Icon section
    g.method_51433(field_22793, "Icon:", panelX + 16, panelY + Y_ICONLBL, 0xFFAAAAAA, false);
    if (workSlot.iconFile != null && !workSlot.iconFile.isBlank()) {
      g.method_51433(field_22793, " →  " + workSlot.iconFile,
              panelX + 50, panelY + Y_ICONLBL, 0xFF90EE90, false);
    }
    renderIconGrid(g, mouseX, mouseY);

    super.method_25394(g, mouseX, mouseY, delta);
  }

  // ── Content renderer (fixed-zone per type) ────────────────────────────────
  private void renderContent(class_332 g, int mouseX, int mouseY, float delta) {
    // Label row at panelY+100; the text field row is at +114 and the hint row at +138, 24 px below
    // the field's top.
    int ax = panelX + 16;
    int ay = panelY + Y_CONTENT + 4;

    if (selectedType == null) {
      g.method_51433(field_22793, "← Select an action type above.",
              ax, ay, 0xFF444455, false);
      return;
    }

    // The switch covers all three types with no default, the same set the badge switch in render
    // handles.
    switch (selectedType) {

      case COMMAND -> {
        g.method_51433(field_22793, "Command  (omit leading  /):", ax, ay, 0xFF888899, false);
        commandField.method_25394(g, mouseX, mouseY, delta);
        g.method_51433(field_22793, "Example:  class   or   party leave",
                ax, panelY + Y_CONTENT + 18 + 24, 0xFF444455, false);
      }

      case KEYBIND -> {
        g.method_51433(field_22793, "Select a keybind action  (↕ scroll):", ax, ay, 0xFF888899, false);
        renderKeybindList(g, mouseX, mouseY);
      }

      case SUBMENU -> {
        g.method_51433(field_22793, "Sub-menu ID:", ax, ay, 0xFF888899, false);
        subMenuIdField.method_25394(g, mouseX, mouseY, delta);
        g.method_51433(field_22793, "Existing menus  (click to fill):",
                ax, panelY + Y_CONTENT + 18 + 24, 0xFF555566, false);
        renderMenuPills(g, mouseX, mouseY);
      }
    }
  }

  // ── Keybind list ──────────────────────────────────────────────────────────
  private void renderKeybindList(class_332 g, int mouseX, int mouseY) {
    // Each row is 17 px apart with a 16 px fill, leaving a 1 px gap; the hover test uses the same
    // 16 px, so the gap is not hoverable.
    int lx = panelX + 16;
    int ly = panelY + Y_CONTENT + 20;
    int lw = PANEL_W - 32;
    // A row counts as selected when its method_1431 string equals the slot's keybindId; with no
    // action or no id, no row is selected.
    String cur = workSlot.action != null ? workSlot.action.keybindId : null;
    // end is capped by the list size, so a short list draws fewer rows; scroll 42 in a 50-entry
    // list draws entries 42 through 49.
    int end = Math.min(keybindScroll + KB_VISIBLE, allKeybinds.size());

    for (int i = keybindScroll; i < end; i++) {
      class_304 kb = allKeybinds.get(i);
      int ry = ly + (i - keybindScroll) * KB_ROW_H;
      boolean sel = kb.method_1431().equals(cur);
      boolean hov = mouseX >= lx && mouseX <= lx + lw
              && mouseY >= ry && mouseY < ry + KB_ROW_H - 1;

      g.method_25294(lx, ry, lx + lw, ry + KB_ROW_H - 1,
              sel ? 0xFF1B3A1B : hov ? 0xFF1A1A2E : 0xFF101020);
      if (sel) drawBorder(g, lx, ry, lw, KB_ROW_H - 1, 0xFF3A7A3A);

      // action label (green when selected)
      g.method_51433(field_22793, class_2561.method_43471(kb.method_1431()).getString(),
              lx + 5, ry + 4, sel ? 0xFF90EE90 : (hov ? 0xFFCCCCCC : 0xFF777788), false);

      // key hint (right-aligned, yellow when selected)
      String kn = kb.method_16007().getString();
      int kw = field_22793.method_1727(kn);
      g.method_51433(field_22793, kn, lx + lw - kw - 6, ry + 4,
              sel ? 0xFFFFD966 : 0xFF555566, false);
    }

    // The position text is one-based, so scroll 42 of 50 shows 43–50 / 50; it sits 2 px below the
    // last row slot, at panelY+254.
    if (allKeybinds.size() > KB_VISIBLE) {
      String info = (keybindScroll + 1) + "–" + end + " / " + allKeybinds.size();
      g.method_51433(field_22793, info, lx, panelY + Y_CONTENT + 20 + KB_VISIBLE * KB_ROW_H + 2,
              0xFF333344, false);
    }
  }

  // ── Menu pills ────────────────────────────────────────────────────────────
  private void renderMenuPills(class_332 g, int mouseX, int mouseY) {
    // Pills flow left to right from panelY+152 with 4 px gaps and wrap to a new 15 px row when the
    // next pill would pass panelX+444.
    int px = panelX + 16;
    int py = panelY + Y_CONTENT + 56;
    // Rows start at +152, +167 and so on up to +227; the next row, at +242, passes this +241
    // limit, so at most six rows show and later ids are not drawn.
    int maxY = panelY + Y_CONTENT + CONTENT_H - 10;

    for (String id : existingMenuIds) {
      int pw = field_22793.method_1727(id) + 10;
      // The wrap is applied before the row limit is checked, so the pill that forces a wrap onto a
      // too-low row is dropped, along with every pill after it.
      if (px + pw > panelX + PANEL_W - 16) { px = panelX + 16; py += 15; }
      if (py > maxY) break;

      boolean hov = mouseX >= px && mouseX <= px + pw
              && mouseY >= py && mouseY <= py + 13;
      g.method_25294(px, py, px + pw, py + 13, hov ? 0xFF1E2E50 : 0xFF141430);
      drawBorder(g, px, py, pw, 13, hov ? 0xFF5577AA : 0xFF2A3060);
      g.method_51433(field_22793, id, px + 5, py + 2, hov ? 0xFFFFD966 : 0xFF7788BB, false);
      px += pw + 4;
    }
  }

  // ── Icon grid ─────────────────────────────────────────────────────────────
  private void renderIconGrid(class_332 g, int mouseX, int mouseY) {
    // The None cell sits at offset 16; icon cells start 36 px to its right, at offsets 52, 89 and
    // so on up to 311, each 32 px wide with a 5 px gap.
    int gx = panelX + 16;
    int gy = panelY + Y_ICONS;

    // None cell
    boolean noSel = workSlot.iconFile == null || workSlot.iconFile.isBlank();
    boolean noHov = mouseX >= gx && mouseX <= gx + ICON_DISPLAY
            && mouseY >= gy && mouseY <= gy + ICON_DISPLAY;
    g.method_25294(gx, gy, gx + ICON_DISPLAY, gy + ICON_DISPLAY,
            noSel ? 0xFF1B3A1B : noHov ? 0xFF1A1A2E : 0xFF101018);
    drawBorder(g, gx, gy, ICON_DISPLAY, ICON_DISPLAY, noSel ? 0xFF3A7A3A : 0xFF333344);
    g.method_51433(field_22793, "None", gx + 2, gy + ICON_DISPLAY / 2 - 4, 0xFF888899, false);

    // Only the current page's slice is drawn; page 1 of a 10-icon list shows entries 8 and 9, then
    // the loop stops at the list size.
    int start = iconPage * ICONS_PER_ROW;
    for (int i = 0; i < ICONS_PER_ROW && start + i < iconList.size(); i++) {
      String file = iconList.get(start + i);
      int cx = gx + ICON_DISPLAY + 4 + i * ICON_CELL;
      int cy = gy;
      boolean sel = file.equals(workSlot.iconFile);
      boolean hov = mouseX >= cx && mouseX <= cx + ICON_DISPLAY
              && mouseY >= cy && mouseY <= cy + ICON_DISPLAY;

      g.method_25294(cx, cy, cx + ICON_DISPLAY, cy + ICON_DISPLAY,
              sel ? 0xFF1B3A1B : hov ? 0xFF1E1E30 : 0xFF101018);
      drawBorder(g, cx, cy, ICON_DISPLAY, ICON_DISPLAY,
              sel ? 0xFF3A7A3A : hov ? 0xFF334466 : 0xFF222233);

      // A missing or unreadable file yields null, and the cell shows a ? instead of an image.
      class_2960 id = getOrLoadIconEdit(file);
      if (id != null) {
        // Falls back to 32×32 when no size was recorded.
        int[] d = editIconDims.getOrDefault(file, new int[]{32, 32});
        int iw = d[0], ih = d[1];
        // Scales the longer side to 32 px, so a 64×32 image gets 0.5 and appears 32×16. Drawing
        // from -iw/2 to iw/2 around the translated cell centre keeps it centred, and the push and
        // pop keep this translate and scale off later draws.
        float sc = (float) ICON_DISPLAY / Math.max(iw, ih);
        Matrix3x2fStack ps = g.method_51448();
        ps.pushMatrix();
        ps.translate(cx + ICON_DISPLAY / 2f, cy + ICON_DISPLAY / 2f);
        ps.scale(sc, sc);
        g.method_70845(id, -iw / 2, -ih / 2, iw / 2, ih / 2,
                0.0f, 1.0f, 0.0f, 1.0f);
        ps.popMatrix();
      } else {
        g.method_51433(field_22793, "?", cx + 12, cy + 11, 0xFF444444, false);
      }
    }

    // Page counter
    if (!iconList.isEmpty()) {
      int maxPage = (iconList.size() - 1) / ICONS_PER_ROW;
      g.method_51433(field_22793, "p." + (iconPage + 1) + "/" + (maxPage + 1),
              panelX + 70, panelY + Y_SCROLL + 1, 0xFF444455, false);
    }
  }

  // ── Input ─────────────────────────────────────────────────────────────────
  @Override
  public boolean method_25402(class_11909 event, boolean doubleClick) {
    // The second press of a double click skips the custom hit-tests and goes to the widgets only,
    // so it cannot change an icon, keybind or sub-menu again.
    if (doubleClick) return super.method_25402(event, doubleClick);

    // Hit-test against the last mouse position seen in render
    int mx = lastMX, my = lastMY;

    // Icon grid — "None" cell
    int gx = panelX + 16;
    // These checks repeat the geometry of renderIconGrid, renderKeybindList and renderMenuPills; a
    // layout change in any of them must be mirrored here, or clicks will map to the wrong item.
    int gy = panelY + Y_ICONS;
    if (mx >= gx && mx <= gx + ICON_DISPLAY && my >= gy && my <= gy + ICON_DISPLAY) {
      // Stores an empty string, not null; renderIconGrid reads both as no icon.
      workSlot.iconFile = "";
      return true;
    }

    // Icon cells
    int start = iconPage * ICONS_PER_ROW;
    // Icon cells are tested whatever the selected type, and before the type-specific areas; a hit
    // returns true without passing the click to super.
    for (int i = 0; i < ICONS_PER_ROW && start + i < iconList.size(); i++) {
      int cx = gx + ICON_DISPLAY + 4 + i * ICON_CELL;
      int cy = gy;
      if (mx >= cx && mx <= cx + ICON_DISPLAY && my >= cy && my <= cy + ICON_DISPLAY) {
        workSlot.iconFile = iconList.get(start + i);
        return true;
      }
    }

    // Keybind list
    if (selectedType == ActionData.ActionType.KEYBIND) {
      int lx = panelX + 16;
      int ly = panelY + Y_CONTENT + 20;
      int lw = PANEL_W - 32;
      for (int i = keybindScroll; i < Math.min(keybindScroll + KB_VISIBLE, allKeybinds.size()); i++) {
        int ry = ly + (i - keybindScroll) * KB_ROW_H;
        if (mx >= lx && mx <= lx + lw && my >= ry && my < ry + KB_ROW_H - 1) {
          if (workSlot.action == null) workSlot.action = new ActionData();
          workSlot.action.keybindId = allKeybinds.get(i).method_1431();
          return true;
        }
      }
    }

    // Sub-menu pills
    if (selectedType == ActionData.ActionType.SUBMENU) {
      // Recomputes the same wrap and row limit as renderMenuPills so each visible pill maps to the
      // same rectangle; a click only fills the id field, which save reads later.
      int px = panelX + 16;
      int py = panelY + Y_CONTENT + 56;
      int maxY = panelY + Y_CONTENT + CONTENT_H - 10;
      for (String id : existingMenuIds) {
        int pw = field_22793.method_1727(id) + 10;
        if (px + pw > panelX + PANEL_W - 16) { px = panelX + 16; py += 15; }
        if (py > maxY) break;
        if (mx >= px && mx <= px + pw && my >= py && my <= py + 13) {
          subMenuIdField.method_1852(id);
          return true;
        }
        px += pw + 4;
      }
    }
    // Clicks outside every custom area fall through to super.
    return super.method_25402(event, doubleClick);
  }

  @Override
  public boolean method_25401(double mx, double my, double dx, double dy) {
    if (selectedType == ActionData.ActionType.KEYBIND) {
      // Wheel up (dy > 0) moves one row toward the start, and any other dy one row toward the end;
      // with 50 keybinds the result is clamped to 0..42, and to 0 when the list fits in 8 rows.
      // Scrolling is consumed wherever the pointer is while the Keybind tab is open.
      int d = dy > 0 ? -1 : 1;
      keybindScroll = Math.max(0, Math.min(keybindScroll + d,
              Math.max(0, allKeybinds.size() - KB_VISIBLE)));
      return true;
    }
    return super.method_25401(mx, my, dx, dy);
  }

  // ── Helpers ───────────────────────────────────────────────────────────────
  private void selectType(ActionData.ActionType type) {
    // Creates an action if needed and records the type on it at once, so workSlot changes type
    // before Save; other action fields keep their values.
    selectedType = type;
    if (workSlot.action == null) workSlot.action = new ActionData();
    workSlot.action.type = type;
    updateVisibility();
  }

  /**
   * With selectedType null, all three type widgets are hidden and inactive; any widget still null
   * is skipped.
   */
  private void updateVisibility() {
    if (commandField  != null) {
      commandField.method_1862(selectedType == ActionData.ActionType.COMMAND);
      commandField.field_22763 = selectedType == ActionData.ActionType.COMMAND;
    }
    if (subMenuIdField != null) {
      subMenuIdField.method_1862(selectedType == ActionData.ActionType.SUBMENU);
      subMenuIdField.field_22763 = selectedType == ActionData.ActionType.SUBMENU;
    }
    if (keybindHoldBtn != null) {
      keybindHoldBtn.field_22764 = selectedType == ActionData.ActionType.KEYBIND;
      keybindHoldBtn.field_22763 = selectedType == ActionData.ActionType.KEYBIND;
    }
  }

  private void save() {
    // Only the field for the selected type is read, so the other type's command or subMenuId stays
    // in workSlot as it was; keybindId and hold were already written by row clicks and the toggle.
    workSlot.name = nameField.method_1882().trim();
    if (workSlot.action == null) workSlot.action = new ActionData();
    workSlot.action.type = selectedType;
    if (selectedType == ActionData.ActionType.COMMAND) {
      workSlot.action.command = commandField.method_1882().trim();
    } else if (selectedType == ActionData.ActionType.SUBMENU) {
      workSlot.action.subMenuId = subMenuIdField.method_1882().trim();
    }
    // Writes the slot, saves the whole config, clears the icon cache of a RadialMenuScreen parent,
    // then returns to the parent.
    MenuConfig.getMenu(menuId).setSlot(slotIndex, workSlot);
    MenuConfig.save();
    if (parent instanceof RadialMenuScreen rms) rms.clearIconCache();
    class_310.method_1551().method_1507(parent);
  }

  private void clearSlot() {
    // Resets the working slot and every widget to an empty state; keybindScroll and iconPage stay
    // where they were.
    workSlot = new SlotData();
    nameField.method_1852("");
    commandField.method_1852("");
    subMenuIdField.method_1852("");
    selectedType = null;
    keybindHoldBtn.method_25355(class_2561.method_43470("Mode: Press"));
    updateVisibility();
    // deliberately don't save; user must click Save
  }

  private List<class_304> buildKeybindList() {
    // List.of gives an unmodifiable list, so it is copied into an ArrayList before sorting.
    ArrayList<class_304> list = new ArrayList<>(
            List.of(class_310.method_1551().field_1690.field_1839));
    list.sort((a, b) -> {
      // Orders by the string form of method_1423() and breaks ties by method_1431(); render and
      // the index-based click lookup both rely on this one order.
      int c = a.method_1423().toString().compareTo(b.method_1423().toString());
      return c != 0 ? c : a.method_1431().compareTo(b.method_1431());
    });
    return list;
  }

  private class_2960 getOrLoadIconEdit(String file) {
    // Tests containsKey rather than calling get and checking for null, because failed loads are
    // cached as null; a missing or unreadable file is tried once per screen instance and never
    // retried.
    if (editIconCache.containsKey(file)) return editIconCache.get(file);
    Path p = MenuConfig.getIconsDir().resolve(file);
    if (!Files.exists(p)) { editIconCache.put(file, null); return null; }
    // The texture id comes from the filename with ".png" removed, lowercased, and each character
    // an id does not allow turned into "_". Two files that differ only there map to the same id.
    class_2960 id = class_2960.method_60654("miretix:dynamic/edit/"
            + file.replace(".png", "").toLowerCase().replaceAll("[^a-z0-9/._-]", "_"));
    try (InputStream is = Files.newInputStream(p)) {
      class_1011 img = class_1011.method_4309(is);
      // The size is recorded before the id is returned, so renderIconGrid can scale the image in
      // the same frame.
      editIconDims.put(file, new int[]{img.method_4307(), img.method_4323()});
      class_1043 dt = new class_1043(() -> "edit_icon", img);
      class_310.method_1551().method_1531().method_4616(id, dt);
      dt.method_4524();
      editIconCache.put(file, id);
      return id;
    } catch (IOException e) {
      // An IOException while reading is cached as null, the same as a missing file.
      editIconCache.put(file, null); return null;
    }
  }

  /** Draw a 1-px border around a rect. */
  private static void drawBorder(class_332 g, int x, int y, int w, int h, int col) {
    // Each strip lies inside the rectangle, with the bottom row at y+h-1 and the right column at
    // x+w-1, so the border never extends past the w by h area.
    g.method_25294(x,       y,       x + w, y + 1, col);
    g.method_25294(x,       y + h-1, x + w, y + h, col);
    g.method_25294(x,       y,       x + 1, y + h, col);
    g.method_25294(x + w-1, y,       x + w, y + h, col);
  }

}
