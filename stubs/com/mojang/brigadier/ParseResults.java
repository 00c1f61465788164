// Stand-in for Brigadier's ParseResults: what a line parsed into, and whether it names a full command.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public class ParseResults<S> {
    private final CommandContext<S> context;
    private final boolean complete;

    public ParseResults(CommandContext<S> context, boolean complete) {
        this.context = context;
        this.complete = complete;
    }

    public CommandContext<S> getContext() {
        return context;
    }

    public boolean isComplete() {
        return complete;
    }
}
