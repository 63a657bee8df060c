// Stand-in for Minecraft's TextRenderer: a fixed width a character.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        // Every character counts as 6 wide here; Minecraft measures each glyph's own width.
        return text.length() * 6;
    }
}
