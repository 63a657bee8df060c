// Stand-in for Minecraft's NativeImage: an image as an ARGB int array, decoded with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage decoded = ImageIO.read(in);
        if (decoded == null) throw new IOException("Not an image");
        class_1011 image = new class_1011(decoded.getWidth(), decoded.getHeight(), false);
        decoded.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public int method_4307() {
        return width;
    }

    public int method_4323() {
        return height;
    }

    /**
     * No bounds check here; NativeImage throws outside the image.
     */
    public int method_61940(int x, int y) {
        return pixels[y * width + x];
    }

    public void method_61941(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
