// Stand-in for Minecraft's EntitiesDestroyS2CPacket.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public record class_2716(List<Integer> entityIds) {
    public class_2716(int... entityIds) { this(Arrays.stream(entityIds).boxed().toList()); }
}
