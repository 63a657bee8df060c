// Stand-in for Minecraft's TextFieldWidget: text cut to a maximum length; draws nothing.
package net.minecraft;

/**
 * Unlike the game's field, there is no cursor, selection or change listener, so edits go only
 * through method_1852.
 */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1862(boolean visible) {
        field_22764 = visible;
    }
}
