package com.example.mannequins;

import com.mojang.authlib.GameProfile;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;

/** One mannequin as saved in mannequins.json, with its runtime state beside it. */
public final class Mannequin {

    String id;
    String skinName;
    String dimension;
    double x, y, z;
    float yaw;
    String command;
    String text;

    transient class_3222 fakePlayer;
    transient GameProfile profile;
    transient boolean spawnedEntities;
    /** Players the fake player is shown to; Gson leaves it null, so viewers() makes it. */
    private transient Set<UUID> viewers;

    public Mannequin(String id, String skinName, String dimension, double x, double y, double z,
                     float yaw, String command, String text) {
        this.id = id;
        this.skinName = skinName;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.command = command;
        this.text = text;
    }

    public Set<UUID> viewers() {
        if (viewers == null) viewers = new HashSet<>();
        return viewers;
    }
}
