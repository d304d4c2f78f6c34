// Stand-in for Minecraft's PlayerListS2CPacket: carries the players' profiles.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

public record class_2703(EnumSet<class_5893> actions, List<GameProfile> profiles) {
    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this(actions, players.stream().map(p -> p.profile).toList());
    }

    /**
     * Holds one action; Minecraft's Action enum has several.
     */
    public enum class_5893 { field_29136 }
}
