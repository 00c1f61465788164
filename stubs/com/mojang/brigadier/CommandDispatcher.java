// Stand-in for Brigadier's CommandDispatcher: keeps the registered command trees, parses a line by walking them
// a word at a time and runs the command of the last node parsed.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(CommandNode<S> command) {
        root.then(command);
    }

    public ParseResults<S> parse(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        // This splits on whitespace only; Brigadier's StringReader also handles quoted arguments.
        String[] words = input.trim().split("\\s+");
        CommandNode<S> node = root;
        int parsed = 0;
        while (parsed < words.length) {
            CommandNode<S> child = node.childFor(words[parsed]);
            if (child == null) break;
            context.add(child, words[parsed++]);
            node = child;
        }
        return new ParseResults<>(context, parsed == words.length && node.getCommand() != null);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (!parse.isComplete()) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return parse.getContext().run();
    }
}
