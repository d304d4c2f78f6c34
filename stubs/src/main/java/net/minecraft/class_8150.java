// Stand-in for Minecraft's InteractionEntity.
package net.minecraft;

public class class_8150 extends class_1297 {
    public static final class_2940<Float> field_42625 = new class_2940<>(8);
    public static final class_2940<Float> field_42626 = new class_2940<>(9);
    public static final class_2940<Boolean> field_42627 = new class_2940<>(10);

    public class_8150(class_1937 world) { super(class_1299.field_42623, world); }
}
