// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final GameProfile profile;
    public class_3244 field_13987;

    /**
     * Options ignored here; Minecraft applies them to the player.
     */
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, class_8791 options) {
        super(world);
        this.profile = profile;
        this.uuid = profile.id();
    }

    public class_3218 method_51469() { return (class_3218) world; }

    @Override
    public String method_5820() { return profile.name(); }

    public void method_64398(class_2561 message) { field_13987.method_14364(message); }
}
