// Stand-in for Minecraft's NativeImageBackedTexture: no renderer, so upload does nothing.
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 {
    private final class_1011 image;

    public class_1043(Supplier<String> name, class_1011 image) {
        this.image = image;
    }

    public void method_4524() {
    }

    public class_1011 getImage() {
        return image;
    }
}
