// Stand-in for Minecraft's ArmorStandEntity.
package net.minecraft;

public class class_1531 extends class_1297 {
    public class_1531(class_1937 world) { super(class_1299.field_6131, world); }
}
