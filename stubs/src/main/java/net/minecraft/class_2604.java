// Stand-in for Minecraft's EntitySpawnS2CPacket.
package net.minecraft;

import java.util.UUID;

public record class_2604(int entityId, UUID uuid, double x, double y, double z, float pitch, float yaw,
                         class_1299<?> type, int data, class_243 velocity, double headYaw) { }
