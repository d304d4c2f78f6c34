/*
 * Builds the /mannequin command tree and turns each subcommand into one call on the current
 * MannequinManager. Most branches take a subcommand word, then an id word, then their own
 * arguments. Each ends in a lambda whose boolean result goes through reply, which prints "Done:
 * id." or an error and returns 1 or 0 as the command result. Registering the tree reads no
 * manager; each command looks it up when it runs, so it relies on the server-started listener
 * having set MannequinsMod.manager.
 */
package com.example.mannequins;

import static com.mojang.brigadier.arguments.IntegerArgumentType.getInteger;
import static com.mojang.brigadier.arguments.IntegerArgumentType.integer;
import static com.mojang.brigadier.arguments.StringArgumentType.getString;
import static com.mojang.brigadier.arguments.StringArgumentType.greedyString;
import static com.mojang.brigadier.arguments.StringArgumentType.word;
import static net.minecraft.class_2170.method_9244;
import static net.minecraft.class_2170.method_9247;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

/** The /mannequin command tree; each subcommand calls one MannequinManager method and answers. */
final class Commands {

    /**
     * Shown for setline and removeline when the mannequin exists but the manager still returns
     * false.
     */
    private static final String OUT_OF_RANGE = "Line index out of range.";

    private Commands() { }

    static void register(CommandDispatcher<class_2168> dispatcher) {
        // Only sources for which method_9259(2) holds reach this tree. create ends either right
        // after the skin word, with null text, or after a greedy text.
        dispatcher.register(method_9247("mannequin").requires(s -> s.method_9259(2))
                .then(withId("create", method_9244("skin", word()).executes(c -> create(c, null))
                        .then(rest("text", c -> create(c, getString(c, "text"))))))
                .then(withId("remove", c -> reply(c, m().remove(id(c)), null)))
                .then(method_9247("list").executes(Commands::list))
                .then(withId("text", rest("text", c -> reply(c, m().setText(id(c), getString(c, "text")), null))))
                .then(withId("lines", Commands::lines))
                .then(withId("addline", rest("text", c -> reply(c, m().addLine(id(c), getString(c, "text")), null))))
                .then(withId("setline", method_9244("index", integer()).then(rest("text", c ->
                        reply(c, m().setLine(id(c), getInteger(c, "index"), getString(c, "text")), OUT_OF_RANGE)))))
                .then(withId("removeline", method_9244("index", integer())
                        .executes(c -> reply(c, m().removeLine(id(c), getInteger(c, "index")), OUT_OF_RANGE))))
                .then(withId("movehere", c -> reply(c, m().moveHere(c.getSource().method_9207(), id(c)), null)))
                .then(withId("tp", c -> reply(c, m().teleportTo(c.getSource().method_9207(), id(c)), "Teleport failed.")))
                .then(withId("command", rest("command", c -> reply(c, m().setCommand(id(c), getString(c, "command")), null))))
                .then(withId("skin", method_9244("player", word())
                        .executes(c -> reply(c, m().setSkin(id(c), getString(c, "player")), null))))
                .then(method_9247("reload").executes(c -> {
                    m().reload();
                    return feedback(c, "Reloaded.");
                })));
    }

    /**
     * Inserts the word argument "id" between the subcommand word and next, so every later step can
     * read it through id(c).
     */
    private static LiteralArgumentBuilder<class_2168> withId(String name, ArgumentBuilder<class_2168, ?> next) {
        return method_9247(name).then(method_9244("id", word()).then(next));
    }

    private static LiteralArgumentBuilder<class_2168> withId(String name, Command<class_2168> command) {
        return method_9247(name).then(method_9244("id", word()).executes(command));
    }

    /**
     * Takes the rest of the line, spaces included, so it can only be the last argument of a
     * branch.
     */
    private static ArgumentBuilder<class_2168, ?> rest(String name, Command<class_2168> command) {
        return method_9244(name, greedyString()).executes(command);
    }

    private static MannequinManager m() {
        return MannequinsMod.manager;
    }

    private static String id(CommandContext<class_2168> c) {
        return getString(c, "id");
    }

    private static int create(CommandContext<class_2168> c, String text) throws CommandSyntaxException {
        return reply(c, m().create(c.getSource().method_9207(), id(c), getString(c, "skin"), text), "Id taken.");
    }

    /** A feedback line, or an error line: no such mannequin, else ifExists. */
    private static int reply(CommandContext<class_2168> c, boolean done, String ifExists) {
        if (done) return feedback(c, "Done: " + id(c) + ".");
        // Example: setline a 2 x on a mannequin with two lines gives false while exists("a") is
        // true, so OUT_OF_RANGE is shown. remove b with no mannequin b shows "No mannequin 'b'."
        // instead.
        c.getSource().method_9213(class_2561.method_43470(m().exists(id(c)) ? ifExists : "No mannequin '" + id(c) + "'."));
        return 0;
    }

    /**
     * Prints a count line, then one line per mannequin with id, skin, dimension, x, y, z and
     * command; returns 1 even when there are none.
     */
    private static int list(CommandContext<class_2168> c) {
        feedback(c, m().all().size() + " mannequin(s):");
        for (Mannequin m : m().all()) {
            feedback(c, m.id + " " + m.skinName + " " + m.dimension + " " + m.x + " " + m.y + " " + m.z + " " + m.command);
        }
        return 1;
    }

    private static int lines(CommandContext<class_2168> c) {
        // Existence is checked first so an unknown id gets the usual no-such-mannequin error;
        // indices start at 0, the numbering setline and removeline take.
        if (!m().exists(id(c))) return reply(c, false, null);
        List<String> lines = m().getLines(id(c));
        for (int i = 0; i < lines.size(); i++) feedback(c, i + ": " + lines.get(i));
        return 1;
    }

    private static int feedback(CommandContext<class_2168> c, String line) {
        c.getSource().method_9226(() -> class_2561.method_43470(line), false);
        return 1;
    }
}
