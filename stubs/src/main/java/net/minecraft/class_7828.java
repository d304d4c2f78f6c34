// Stand-in for Minecraft's PlayerRemoveS2CPacket.
package net.minecraft;

import java.util.List;
import java.util.UUID;

public record class_7828(List<UUID> profileIds) { }
