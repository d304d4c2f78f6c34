// Stand-in for brigadier's CommandDispatcher: matches a line word by word against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public ArgumentBuilder<S, ?> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = root;
        for (String rest = input.strip(); node != null && !rest.isEmpty(); ) {
            String[] words = rest.split(" +", 2);
            ArgumentBuilder<S, ?> parent = node;
            node = null;
            for (ArgumentBuilder<S, ?> child : parent.children) {
                // Here the first child that parses wins, and an argument's parse error ends the
                // command; Brigadier tries every sibling before choosing.
                Object value = child.requirement.test(source) ? child.parse(child.greedy() ? rest : words[0]) : null;
                if (value == null) continue;
                arguments.put(child.name, value);
                node = child;
                rest = child.greedy() || words.length < 2 ? "" : words[1];
                break;
            }
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
