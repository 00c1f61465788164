/*
 * Defines /register <password> <confirm>. The two entries must match, the password must have at
 * least four characters, and the UUID must have no stored record. It then stores a bcrypt hash of
 * the password and logs the player in at once, so registering also counts as logging in.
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

public class RegisterCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("register")
                .then(Commands.m_82129_("password", StringArgumentType.word())
                        .then(Commands.m_82129_("confirm", StringArgumentType.word())
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    String password = StringArgumentType.getString(ctx, "password");
                                    String confirm = StringArgumentType.getString(ctx, "confirm");

                                    if (!password.equals(confirm)) {
                                        player.m_213846_(Component.m_237113_("§c两次密码输入不一致！"));
                                        return 0;
                                    }
                                    // Length is counted in UTF-16 chars. For example, "abcd" (4)
                                    // passes and "abc" (3) is rejected.
                                    if (password.length() < 4) {
                                        player.m_213846_(Component.m_237113_("§c密码长度至少4位！"));
                                        return 0;
                                    }

                                    // This runs after the cheap string tests, so a mismatched or
                                    // short password is reported even for a player who is already
                                    // registered.
                                    if (PlayerDataStorage.hasPlayer(player.m_20148_())) {
                                        player.m_213846_(Component.m_237113_("§c该账号已注册！请使用 /login"));
                                        return 0;
                                    }

                                    // gensalt() makes a new random salt on each call, so two
                                    // players with the same password get different stored hashes.
                                    String hashed = BCrypt.hashpw(password, BCrypt.gensalt());
                                    PlayerDataStorage.savePlayer(player.m_20148_(), hashed);
                                    LoginStateManager.setLoggedIn(player);
                                    player.m_213846_(Component.m_237113_("§a注册成功，已自动登录！"));
                                    System.out.println("[LoginMod] 玩家 " + player.m_7755_().getString() + " 注册并自动登录");
                                    return 1;
                                }))));
    }
}
