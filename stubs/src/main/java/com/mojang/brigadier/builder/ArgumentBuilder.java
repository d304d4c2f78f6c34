// Stand-in for brigadier's ArgumentBuilder; a built node is the builder itself.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final String name;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Predicate<S> requirement = source -> true;
    public Command<S> command;

    protected ArgumentBuilder(String name) { this.name = name; }

    public T then(ArgumentBuilder<S, ?> child) { children.add(child); return self(); }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }

    public T executes(Command<S> command) { this.command = command; return self(); }

    public ArgumentBuilder<S, ?> getChild(String name) {
        return children.stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
    }

    // The value this node takes from the input, or null when it does not match.
    public abstract Object parse(String input) throws CommandSyntaxException;

    public boolean greedy() { return false; }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
