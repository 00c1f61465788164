// Stand-in for Brigadier's StringArgumentType: word() takes one word of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {
    private static final StringArgumentType WORD = new StringArgumentType();

    public static StringArgumentType word() {
        return WORD;
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name);
    }
}
