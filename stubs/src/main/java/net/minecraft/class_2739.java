// Stand-in for Minecraft's EntityTrackerUpdateS2CPacket.
package net.minecraft;

import java.util.List;

public record class_2739(int entityId, List<class_2945.class_7834<?>> trackedValues) { }
