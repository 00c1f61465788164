// Stand-in for Brigadier's command nodes and their builders in one: a literal (no argument type) matches its own
// name, an argument node takes the word of its type; then() adds a child, executes() sets the command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {
    private final String name;
    private final StringArgumentType type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;

    public CommandNode(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode<S> then(CommandNode<S> child) {
        children.add(child);
        return this;
    }

    public CommandNode<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The child that takes this word: a literal of that name first, else an argument. */
    public CommandNode<S> childFor(String word) {
        // Only the first argument child is tried; Brigadier tries each one and keeps the best.
        CommandNode<S> argument = null;
        for (CommandNode<S> child : children) {
            if (!child.isArgument() && child.name.equals(word)) return child;
            if (child.isArgument() && argument == null) argument = child;
        }
        return argument;
    }

    public boolean isArgument() {
        return type != null;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }
}
