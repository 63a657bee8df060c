// Stand-in for Minecraft's ClickableWidget: a rectangle that can be shown, enabled and clicked; draws nothing.
package net.minecraft;

/**
 * The mouse test checks only the rectangle, while the game's also requires the widget to be shown
 * and enabled.
 */
public abstract class class_339 {
    public int x, y, width, height;
    public boolean field_22764 = true;
    public boolean field_22763 = true;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onClick() {
    }
}
