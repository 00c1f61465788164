// Stand-in for Brigadier's CommandContext: the source, the nodes parsed in order and the argument values.
package com.mojang.brigadier.context;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private final Map<String, String> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public void add(CommandNode<S> node, String word) {
        nodes.add(new ParsedCommandNode<>(node));
        if (node.isArgument()) {
            arguments.put(node.getName(), word);
        }
    }

    public S getSource() {
        return source;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return nodes;
    }

    /**
     * An unknown name gives null in this stub, unlike Brigadier, which throws
     * IllegalArgumentException.
     */
    public String getArgument(String name) {
        return arguments.get(name);
    }

    public int run() throws CommandSyntaxException {
        return nodes.get(nodes.size() - 1).getNode().getCommand().run(this);
    }
}
