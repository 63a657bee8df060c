// Stand-in for Minecraft's PlayerEntity: a named player at a position.
package net.minecraft;

public class class_1657 {
    private final String name;
    private final double x, y, z;

    public class_1657(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_5858(class_1657 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
