// Stand-in for Minecraft's ServerPlayNetworkHandler: prints what its player is sent.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public final class_3222 field_14140;

    public class_3244(MinecraftServer server, class_2535 connection, class_3222 player, class_8792 data) {
        this.field_14140 = player;
    }

    public void method_14364(Object packetOrMessage) {
        System.out.println(field_14140.method_5820() + " <- " + packetOrMessage);
    }
}
