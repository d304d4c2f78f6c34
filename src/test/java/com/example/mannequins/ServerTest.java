/*
 * Drives the whole mod through the Server test console. Each test types commands and words such as
 * goto, tick, use, load and stop, then asserts on what the console prints to standard output. A
 * fresh Server is made in a new temporary directory before each test, so mannequins and config
 * never carry over. The one exception is stopThenStartRestores, which restarts on the same
 * directory.
 */
package com.example.mannequins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stub.Server;

/** The jobs, typed into the stand-in console. */
class ServerTest {

    @TempDir
    Path dir;
    Server console;

    @BeforeEach
    void start() throws Exception {
        console = new Server(dir);
    }

    /**
     * Captures System.out only while the lines run and restores it afterwards, so the returned
     * text holds exactly their output.
     */
    private String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        for (String line : lines) console.run(line);
        System.setOut(out);
        return printed.toString();
    }

    /** Ticks until the fake player is shown: the skin lookup is asynchronous. */
    private String created(String line) {
        String printed = run(line);
        // Gives up after 100 ticks, so a fake player that never appears fails the caller's
        // assertion.
        for (int i = 0; i < 100 && !printed.contains("class_2726"); i++) printed += run("tick");
        return printed;
    }

    @Test
    void createListRemove() {
        assertTrue(created("/mannequin create a Steve Hi").contains("Done: a."));
        assertTrue(run("/mannequin create a Alex").contains("Id taken."));
        assertTrue(run("/mannequin list").contains("a Steve minecraft:overworld 0.0 64.0 0.0 "));
        assertTrue(run("/mannequin remove a").contains("Done: a."));
        // After removal the list shows only its count and entities prints nothing, so no entity of
        // the mannequin is left.
        assertEquals("Dev <- 0 mannequin(s):\n", run("/mannequin list", "entities"));
        assertTrue(run("/mannequin remove a").contains("No mannequin 'a'."));
    }

    @Test
    void textAndLineEdits() {
        // Traced: text gives [one, two] from the typed \n, addline gives [one, two, three],
        // setline 1 gives [one, &aTWO, three], removeline 0 gives [&aTWO, three], and setline 2 is
        // out of range for two lines.
        String printed = run("/mannequin create a Steve", "/mannequin text a one\\ntwo", "/mannequin addline a three",
                "/mannequin setline a 1 &aTWO", "/mannequin removeline a 0", "/mannequin setline a 2 x", "/mannequin lines a");
        assertTrue(printed.contains("Line index out of range.") && printed.contains("0: &aTWO\nDev <- 1: three\n"));
        String entities = run("entities");
        // The shown text is the formatted {a}TWO, and the removed first line is gone.
        assertTrue(entities.contains("{a}TWO shown") && entities.contains("three shown") && !entities.contains("one"));
    }

    @Test
    void fakePlayerShownInRangeAndRemovedAway() {
        String shown = created("/mannequin create a Steve");
        assertTrue(shown.contains("profiles=[GameProfile[") && shown.contains("name=.a") && shown.contains("value=127"));
        assertFalse(run("goto 0 64 64").contains("class_2716"));
        // The mannequin stands at 0 64 0, so the cutoff lies between 64 and 65 blocks; moving past
        // it prints class_2716 and class_7828.
        String hidden = run("goto 0 64 65");
        assertTrue(hidden.contains("class_2716") && hidden.contains("class_7828"));
    }

    @Test
    void nameTextShownOnlyWithPlayerNear() {
        created("/mannequin create a Steve Hi");
        // With the default textViewRange of 16 the limit is inclusive: 17 blocks hides the text,
        // 16 shows it.
        assertTrue(run("goto 0 64 17", "entities").contains("Hi hidden"));
        assertTrue(run("goto 0 64 16", "entities").contains("Hi shown"));
    }

    @Test
    void clickRunsCommandOncePerClickWithCooldown() {
        created("/mannequin create a Steve");
        run("/mannequin command a say hi");
        assertEquals("Dev ran: say hi\n", run("use"));
        // The default cooldown is 1.0 second, so an immediate second use gets the wait message;
        // after tick 20 the command runs again.
        assertEquals("Dev <- {e}Please wait 1s.\n", run("use"));
        assertEquals("Dev ran: say hi\n", run("tick 20", "use"));
    }

    @Test
    void stopThenStartRestores() throws Exception {
        run("/mannequin create a Steve Hi", "/mannequin command a say hi", "stop");
        console = new Server(dir);
        assertTrue(run("/mannequin list").contains("a Steve minecraft:overworld 0.0 64.0 0.0 say hi"));
        assertTrue(run("entities").contains("Hi shown"));
        run("stop");
        // A start with an unreadable mannequins.json leaves that content in mannequins.json.bad.
        Files.writeString(dir.resolve("world/mannequins.json"), "[");
        console = new Server(dir);
        assertEquals("[", Files.readString(dir.resolve("world/mannequins.json.bad")));
    }

    @Test
    void chunkUnloadThenLoadRespawns() {
        // Unloading the chunk removes the interaction entity, and loading it spawns both that
        // entity and the text again.
        assertFalse(run("/mannequin create a Steve Hi", "unload", "entities").contains("interaction"));
        String entities = run("load", "entities");
        assertTrue(entities.contains("interaction") && entities.contains("Hi shown"));
    }

    @Test
    void moveHereAndTeleport() {
        run("/mannequin create a Steve", "goto 5 70 5 the_nether", "/mannequin movehere a");
        assertTrue(run("/mannequin list").contains("a Steve minecraft:the_nether 5.0 70.0 5.0"));
        assertTrue(run("entities").contains("interaction class_243[x=5.0, y=70.0, z=5.0]"));
        // tp is carried out as a server command naming the mannequin's dimension and coordinates.
        assertTrue(run("/mannequin tp a").contains("Server ran: execute in minecraft:the_nether run tp Dev 5.0 70.0 5.0"));
    }

    @Test
    void skinRebuildsFakePlayer() {
        created("/mannequin create a Steve");
        assertTrue(created("/mannequin skin a Alex").contains("class_7828"));
        String textures = MannequinsMod.manager.get("a").profile.properties().properties().get("textures").iterator().next().value();
        assertTrue(new String(Base64.getDecoder().decode(textures)).contains("\"profileName\":\"Alex\""));
    }

    @Test
    void reloadRereadsConfig() throws Exception {
        created("/mannequin create a Steve Hi");
        Files.writeString(dir.resolve("config/mannequins.json"), "{\"textViewRange\": 0}");
        // A range of 0 shows the text at any distance, here 40 blocks, beyond the default 16, once
        // reload has reread the file.
        assertTrue(run("goto 0 64 40", "/mannequin reload", "entities").contains("Hi shown"));
    }
}
