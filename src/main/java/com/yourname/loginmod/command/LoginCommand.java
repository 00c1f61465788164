/*
 * Defines /login <password>. It checks the typed password against the stored bcrypt hash for the
 * player's UUID. On a match it marks the player logged in through LoginStateManager, which also
 * cancels any pending timeout kick.
 */
package com.yourname.loginmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.yourname.loginmod.handler.LoginStateManager;
import com.yourname.loginmod.storage.PlayerDataStorage;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.mindrot.jbcrypt.BCrypt;

public class LoginCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("login")
                .then(Commands.m_82129_("password", StringArgumentType.word())
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            String password = StringArgumentType.getString(ctx, "password");

                            // The checks run in a fixed order: already logged in, then not
                            // registered, then wrong password. Each failure returns 0, and only a
                            // full match returns 1.
                            if (LoginStateManager.isLoggedIn(player)) {
                                player.m_213846_(Component.m_237113_("§e你已登录！"));
                                return 0;
                            }

                            // A null hash means storage holds no record for this UUID, which is
                            // how this command tells that the player is not registered.
                            String storedHash = PlayerDataStorage.getPlayerHash(player.m_20148_());
                            if (storedHash == null) {
                                player.m_213846_(Component.m_237113_("§c该账号未注册！请使用 /register"));
                                return 0;
                            }

                            // BCrypt.checkpw rehashes the input with the salt embedded in
                            // storedHash, so no separate salt has to be kept.
                            if (!BCrypt.checkpw(password, storedHash)) {
                                player.m_213846_(Component.m_237113_("§c密码错误！"));
                                return 0;
                            }

                            LoginStateManager.setLoggedIn(player);
                            player.m_213846_(Component.m_237113_("§a登录成功！"));
                            System.out.println("[LoginMod] 玩家 " + player.m_7755_().getString() + " 登录成功");
                            return 1;
                        })));
    }
}
