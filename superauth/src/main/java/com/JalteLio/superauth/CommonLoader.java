/*
 * Mod entry point that, on initialization, keeps the server reference on world load, registers
 * commands, calls ConfigBuilder.checkConfig before ConfigPro.init reads the settings, and starts a
 * version check off the calling thread. The static minecraftServer is shared state that the list
 * command reads.
 */
package com.JalteLio.superauth;

import com.JalteLio.superauth.command.CommandManager;
import com.JalteLio.superauth.config.ConfigBuilder;
import com.JalteLio.superauth.config.ConfigPro;
import com.JalteLio.superauth.utils.VersionChecker;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CommonLoader implements ModInitializer {

    public static final List<GameProfile> gameProfiles = new ArrayList<>();
    public static MinecraftServer minecraftServer = null;

    @Override
    public void onInitialize() {
        // Each world load overwrites the static reference with the same server; until the first
        // load it stays null, so updateGameProfile can't run before then.
        ServerWorldEvents.LOAD.register(((server, world) -> minecraftServer = server));
        CommandManager.init();
        ConfigBuilder.checkConfig();
        ConfigPro.init();
        CompletableFuture.runAsync(VersionChecker::check);
    }

    /**
     * Rebuilds gameProfiles from the current player list, clearing first so players who have left
     * are dropped.
     */
    public static void updateGameProfile() {
        gameProfiles.clear();
        List<class_3222> playerList = minecraftServer.method_3760().method_14571();
        for (class_3222 serverPlayerEntity : playerList) {
            gameProfiles.add(serverPlayerEntity.method_7334());
        }
    }
}
