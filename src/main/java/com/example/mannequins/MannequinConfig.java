/*
 * Loads the mod settings from mannequins.json in the config directory and writes a default file
 * when there is none. It falls back to the field defaults whenever reading or parsing fails.
 */
package com.example.mannequins;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Settings from config/mannequins.json; the file is written with the defaults when missing. */
public final class MannequinConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Blocks within which a player makes the name text show; 0 = always shown. */
    public double textViewRange = 16.0;
    public double commandCooldownSeconds = 1.0;
    public boolean showCooldownMessage = true;

    public static MannequinConfig load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("mannequins.json");
        try {
            if (!Files.exists(file)) {
                Files.createDirectories(file.getParent());
                Files.writeString(file, GSON.toJson(new MannequinConfig()), StandardCharsets.UTF_8);
            } else {
                // Gson builds the object through the implicit no-argument constructor, so keys
                // absent from the file keep the defaults declared above.
                MannequinConfig read = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), MannequinConfig.class);
                // An empty file parses to null and also ends in the defaults below.
                if (read != null) return read;
            }
        } catch (IOException | RuntimeException e) {
            MannequinManager.LOGGER.error("Failed to read {}, using the defaults", file, e);
        }
        return new MannequinConfig();
    }
}
