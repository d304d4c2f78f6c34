/*
 * Unit tests for formatting codes, config loading and the two-step skin lookup, run without a game
 * server.
 */
package com.example.mannequins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.ProfileService;

class RulesTest {

    @Test
    void textFormatCodes() {
        // &r drops both a and l, while a lone &, the unknown &x and a trailing & are kept as text.
        assertEquals("{a}Green {al}bold plain & &x &", TextFormat.parseLine("&aGreen &lbold&r plain & &x &").toString());
        assertEquals("{l}B{c}R{co}I", TextFormat.parseLine("&lB&cR&oI").toString());
    }

    @Test
    void configDefaultsWrittenThenRead(@TempDir Path dir) throws Exception {
        // The loader's game directory is redirected to a temporary folder, so the config file
        // lands under dir/config.
        FabricLoader.getInstance().gameDir = dir;
        Path file = dir.resolve("config/mannequins.json");
        assertEquals(16.0, MannequinConfig.load().textViewRange);
        assertTrue(Files.readString(file).contains("\"commandCooldownSeconds\": 1.0"));
        // A file with only some keys keeps the default for the rest; the malformed file further
        // down gives all defaults again.
        Files.writeString(file, "{\"textViewRange\": 4, \"showCooldownMessage\": false}");
        assertEquals(4.0, MannequinConfig.load().textViewRange);
        assertFalse(MannequinConfig.load().showCooldownMessage);
        Files.writeString(file, "[broken");
        assertEquals(16.0, MannequinConfig.load().textViewRange);
    }

    @Test
    void skinLookup() throws Exception {
        // Both base URLs point at the local ProfileService, where "Notch" resolves with a
        // signature and "no" resolves to nothing.
        System.setProperty("mannequins.profileApi", ProfileService.start());
        System.setProperty("mannequins.sessionServer", ProfileService.start());
        assertTrue(SkinResolver.resolveTextures("Notch").get().orElseThrow().signature() != null);
        assertTrue(SkinResolver.resolveTextures("no").get().isEmpty());
    }
}
