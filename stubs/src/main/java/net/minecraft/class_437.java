// Stand-in for Minecraft's Screen: holds widgets, renders the drawable ones and routes clicks and typing to them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Each init clears every widget and makes a new fixed-width text renderer instead of taking the
 * client's. Scrolling is passed to no child, and the background draws nothing, unlike the game's
 * screen.
 */
public abstract class class_437 {
    private final class_2561 title;
    private final List<class_339> children = new ArrayList<>();
    private final List<class_339> drawables = new ArrayList<>();
    private class_342 focused;
    public class_310 field_22787;
    public int field_22789;
    public int field_22790;
    public class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Called by set screen: clears the children, takes the size, then runs method_25426. */
    public final void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22789 = width;
        field_22790 = height;
        field_22793 = new class_327();
        children.clear();
        drawables.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public boolean method_25421() {
        return true;
    }

    public boolean method_25422() {
        return true;
    }

    /** The first visible, active child under the click gets it. */
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        for (class_339 child : children) {
            if (child.field_22764 && child.field_22763 && child.isMouseOver(click.x(), click.y())) {
                if (child instanceof class_342 field) focused = field;
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    /**
     * charTyped and backspace stand in for the game's focus and key routing: typing reaches only
     * the text field clicked last, and backspace always drops the final character rather than one
     * at a cursor.
     */
    public void charTyped(int codePoint) {
        if (focused != null && focused.field_22764 && focused.field_22763) {
            focused.method_1852(focused.method_1882() + Character.toString(codePoint));
        }
    }

    public void backspace() {
        if (focused != null && focused.field_22764 && focused.field_22763 && !focused.method_1882().isEmpty()) {
            String text = focused.method_1882();
            focused.method_1852(text.substring(0, text.length() - 1));
        }
    }

    public List<class_339> children() {
        return children;
    }

    protected <T extends class_339> T method_25429(T child) {
        children.add(child);
        return child;
    }

    protected <T extends class_339> T method_37063(T drawable) {
        drawables.add(drawable);
        children.add(drawable);
        return drawable;
    }
}
