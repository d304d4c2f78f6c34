// Stand-in for Minecraft's EntitySetHeadYawS2CPacket.
package net.minecraft;

public record class_2726(int entityId, byte headYaw) {
    public class_2726(class_1297 entity, byte headYaw) { this(entity.method_5628(), headYaw); }
}
