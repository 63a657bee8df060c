// Stand-in for Minecraft's DrawContext: no renderer, so it draws nothing; the matrix stack is JOML's.
package net.minecraft;

import org.joml.Matrix3x2fStack;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
    }

    public void method_70845(class_2960 texture, int x1, int y1, int x2, int y2,
                             float u1, float u2, float v1, float v2) {
    }
}
