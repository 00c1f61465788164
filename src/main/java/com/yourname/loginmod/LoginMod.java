/*
 * Wires the login system into Forge when the mod is constructed. It forces the storage class to
 * initialize, puts the interceptor and reminder handlers on the event bus, adds /register and
 * /login when commands are registered, and stops the timeout thread pool when the server stops.
 */
package com.yourname.loginmod;

import com.yourname.loginmod.command.LoginCommand;
import com.yourname.loginmod.command.RegisterCommand;
import com.yourname.loginmod.handler.LoginReminderHandler;
import com.yourname.loginmod.handler.LoginStateManager;
import com.yourname.loginmod.handler.PlayerInterceptor;
import com.yourname.loginmod.storage.PlayerDataStorage;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(LoginMod.MOD_ID)
public class LoginMod {
    public static final String MOD_ID = "loginmod";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public LoginMod(FMLJavaModLoadingContext context) {
        LOGGER.info("正在加载 PlayerDataStorage...");
        try {
            // Class.forName with one argument initializes the class, so PlayerDataStorage's static
            // setup runs now rather than on first use. A failure is only logged, and construction
            // carries on.
            Class.forName(PlayerDataStorage.class.getName());
        } catch (ClassNotFoundException e) {
            LOGGER.error("加载 PlayerDataStorage 失败", e);
        }

        MinecraftForge.EVENT_BUS.register(new PlayerInterceptor());
        MinecraftForge.EVENT_BUS.register(new LoginReminderHandler());

        // These are added as method-reference listeners, so Forge takes each event type from the
        // method's parameter.
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
        MinecraftForge.EVENT_BUS.addListener(this::onServerStopping);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        RegisterCommand.register(event.getDispatcher());
        LoginCommand.register(event.getDispatcher());
    }

    private void onServerStopping(ServerStoppingEvent event) {
        LoginStateManager.shutdown();
        LOGGER.info("已清理服务器关闭资源");
    }
}
