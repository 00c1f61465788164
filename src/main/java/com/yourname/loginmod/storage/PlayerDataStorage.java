/*
 * Holds a map from UUID to password hash in memory and mirrors it to a pretty-printed JSON file
 * under the Forge config directory. The static initializer creates the directory and loads the
 * file once, before any method runs. Each save writes the whole map back. If loading failed,
 * writes are suppressed so the unread file survives.
 */
package com.yourname.loginmod.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.yourname.loginmod.LoginMod;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.fml.loading.FMLPaths;

public class PlayerDataStorage {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path DATA_FILE = FMLPaths.CONFIGDIR.get().resolve("loginmod").resolve("players.json");
    /**
     * This is a concurrent map, so puts and lookups from different threads need no extra locking;
     * saveData serializes whatever it holds at that moment.
     */
    private static final Map<UUID, String> playerData = new ConcurrentHashMap<>();
    private static boolean loadFailed; // an unread data file must not be overwritten
    
    static {
        try {
            LoginMod.LOGGER.info("[LoginMod] 数据文件路径: {}", DATA_FILE.toAbsolutePath());
            if (!Files.exists(DATA_FILE.getParent())) {
                Files.createDirectories(DATA_FILE.getParent());
                LoginMod.LOGGER.info("[LoginMod] 创建配置目录: {}", DATA_FILE.getParent().toAbsolutePath());
            }
            // A malformed file makes Gson throw an unchecked exception that loadData's IOException
            // catch does not take. It lands here instead and still sets loadFailed.
            loadData();
        } catch (Exception e) {
            LoginMod.LOGGER.error("[LoginMod] 初始化存储失败", e);
            loadFailed = true;
        }
    }

    public static void savePlayer(UUID player, String hashedPassword) {
        // The map is updated before saving, so when saving is suppressed or fails, the new hash
        // still holds in memory until restart.
        playerData.put(player, hashedPassword);
        saveData();
        LoginMod.LOGGER.info("[LoginMod] 已保存玩家 {} 的密码哈希", player);
    }

    public static String getPlayerHash(UUID player) {
        String hash = playerData.get(player);
        // Only whether a hash exists is logged, never the hash itself.
        LoginMod.LOGGER.info("[LoginMod] 查询玩家 {} 的哈希：{}", player, hash == null ? "未找到" : "已找到");
        return hash;
    }

    public static boolean hasPlayer(UUID player) {
        boolean exists = playerData.containsKey(player);
        LoginMod.LOGGER.info("[LoginMod] 玩家 {}{}", player, exists ? " 已注册" : " 未注册");
        return exists;
    }

    private static void loadData() {
        try {
            if (!Files.exists(DATA_FILE)) {
                LoginMod.LOGGER.info("[LoginMod] 数据文件不存在: {}", DATA_FILE.toAbsolutePath());
                return;
            }

            String json = Files.readString(DATA_FILE);
            Type type = new TypeToken<Map<UUID, String>>() {}.getType();
            Map<UUID, String> loaded = GSON.fromJson(json, type);
            // Gson yields null for an empty file, which leaves the map empty without setting
            // loadFailed.
            if (loaded != null) {
                playerData.putAll(loaded);
                LoginMod.LOGGER.info("[LoginMod] 从 {} 加载了 {} 条记录", DATA_FILE.toAbsolutePath(), loaded.size());
            }
        } catch (IOException e) {
            LoginMod.LOGGER.error("[LoginMod] 加载数据失败", e);
            loadFailed = true;
        }
    }

    private static void saveData() {
        if (loadFailed) {
            LoginMod.LOGGER.error("[LoginMod] 数据文件加载失败，未保存: {}", DATA_FILE.toAbsolutePath());
            return;
        }
        try {
            // This replaces the file with the full current map. A write error is only logged,
            // leaving memory and the file out of step.
            Files.writeString(DATA_FILE, GSON.toJson(playerData));
            LoginMod.LOGGER.info("[LoginMod] 数据已保存到 {}", DATA_FILE.toAbsolutePath());
        } catch (IOException e) {
            LoginMod.LOGGER.error("[LoginMod] 保存数据失败", e);
        }
    }
}
