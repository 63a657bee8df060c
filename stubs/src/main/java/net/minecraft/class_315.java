// Stand-in for Minecraft's GameOptions: all key bindings, a few of the game's own and the registered ones.
package net.minecraft;

public class class_315 {
    public class_304[] field_1839 = {
        new class_304("key.forward", 87, class_304.class_11900.MOVEMENT),
        new class_304("key.left", 65, class_304.class_11900.MOVEMENT),
        new class_304("key.back", 83, class_304.class_11900.MOVEMENT),
        new class_304("key.right", 68, class_304.class_11900.MOVEMENT),
        new class_304("key.jump", 32, class_304.class_11900.MOVEMENT),
        new class_304("key.sneak", 340, class_304.class_11900.MOVEMENT),
        new class_304("key.sprint", 341, class_304.class_11900.MOVEMENT),
        new class_304("key.inventory", 69, class_304.class_11900.INVENTORY),
        new class_304("key.drop", 81, class_304.class_11900.INVENTORY),
        new class_304("key.chat", 84, class_304.class_11900.MULTIPLAYER),
    };
}
