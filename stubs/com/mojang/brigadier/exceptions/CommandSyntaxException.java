// Stand-in for Brigadier's CommandSyntaxException: a line that is no command, or a source that can't run it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
