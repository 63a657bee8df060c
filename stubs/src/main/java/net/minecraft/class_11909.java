// Stand-in for Minecraft's Click: a mouse click at a position with a button.
package net.minecraft;

public record class_11909(double x, double y, int button) {
    public int method_74245() {
        return button;
    }
}
