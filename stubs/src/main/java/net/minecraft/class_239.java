// Stand-in for Minecraft's HitResult: what the crosshair targets.
package net.minecraft;

public abstract class class_239 {
    public abstract class_240 method_17783();

    /** Hit type: a miss (field_1333) or a block (field_1332). */
    public enum class_240 {
        field_1333, field_1332
    }
}
