// Stand-in for Minecraft's Commands: the node builders for command trees.
package net.minecraft.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public class Commands {
    /** a literal node */
    public static CommandNode<CommandSourceStack> m_82127_(String name) {
        return new CommandNode<>(name, null);
    }

    /** an argument node */
    public static CommandNode<CommandSourceStack> m_82129_(String name, StringArgumentType type) {
        return new CommandNode<>(name, type);
    }
}
