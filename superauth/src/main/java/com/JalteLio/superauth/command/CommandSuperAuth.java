/*
 * Defines the superauth command and its six subcommands, each a static handler that reports back
 * to the command source and returns 0. Players can see their profile, bind their name to their
 * UUID through UUIDBind, or ask for the version. reload, list and check pass 2 to method_9259 in
 * their requires filter, while the others pass 0.
 */
package com.JalteLio.superauth.command;

import com.JalteLio.superauth.CommonLoader;
import com.JalteLio.superauth.config.ConfigPro;
import com.JalteLio.superauth.utils.References;
import com.JalteLio.superauth.utils.UUIDBind;
import com.JalteLio.superauth.utils.VersionChecker;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

public class CommandSuperAuth {

    public CommandSuperAuth() {
    }

    /**
     * Builds one literal root with six literal children; no child takes arguments and the root has
     * no executes, so typing superauth alone matches nothing runnable and Brigadier reports it as
     * incomplete.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, class_7157 registry, class_2170.class_5364 environment) {
        dispatcher.register(class_2170.method_9247("superauth")
                .then(class_2170.method_9247("reload")
                        .requires(src -> src.method_9259(2))
                        .executes(CommandSuperAuth::reload))
                .then(class_2170.method_9247("list")
                        .requires(src -> src.method_9259(2))
                        .executes(CommandSuperAuth::list))
                .then(class_2170.method_9247("info")
                        .requires(src -> src.method_9259(0))
                        .executes(CommandSuperAuth::info))
                .then(class_2170.method_9247("bind")
                        .requires(src -> src.method_9259(0))
                        .executes(CommandSuperAuth::bind))
                .then(class_2170.method_9247("check")
                        .requires(src -> src.method_9259(2))
                        .executes(CommandSuperAuth::check))
                .then(class_2170.method_9247("version")
                        .requires(src -> src.method_9259(0))
                        .executes(CommandSuperAuth::version))
        );
    }


    /**
     * A null result from method_44023 means the source is not a player, and it gets a refusal
     * message instead of profile data.
     */
    public static int info(CommandContext<class_2168> context) {
        class_3222 serverPlayerEntity = context.getSource().method_44023();
        if (serverPlayerEntity == null) {
            context.getSource().method_45068(class_2561.method_43470("Server can't run it"));
        } else {
            GameProfile playerProfile = serverPlayerEntity.method_7334();
            String name = playerProfile.getName();
            String uuid = playerProfile.getId().toString();
            context.getSource().method_45068(class_2561.method_43470("Your GameProfile is " + name + " - " + uuid));
        }
        return 0;
    }

    /**
     * Stores the caller's current name and UUID through UUIDBind.write; the login handler later
     * looks this record up by name with UUIDBind.getFileGameProfile when the auth service is
     * unreachable. Non-player sources are refused as in info.
     */
    public static int bind(CommandContext<class_2168> context) {
        class_3222 serverPlayerEntity = context.getSource().method_44023();
        if (serverPlayerEntity == null) {
            context.getSource().method_45068(class_2561.method_43470("Server can't run it"));
        } else {
            GameProfile playerProfile = serverPlayerEntity.method_7334();
            String name = playerProfile.getName();
            String uuid = playerProfile.getId().toString();
            UUIDBind.write(name, uuid);
            context.getSource().method_45068(class_2561.method_43470("Bind your name for UUID when the auth-server can't be connected!"));
        }
        return 0;
    }

    /**
     * Prints a header, then one line per online player as the name, two spaces, and the UUID. Any
     * exception, including a null minecraftServer before the first world load, is only printed to
     * stderr, so the caller may see just the header.
     */
    public static int list(CommandContext<class_2168> context) {
        try {
            context.getSource().method_45068(class_2561.method_43470("[SuperAuth] List:"));
            List<class_3222> playerList = CommonLoader.minecraftServer.method_3760().method_14571();
            for (class_3222 serverPlayerEntity : playerList) {
                GameProfile playerProfile = serverPlayerEntity.method_7334();
                String name = playerProfile.getName();
                UUID uuid = playerProfile.getId();
                String message = name + "  " + uuid.toString();
                context.getSource().method_45068(class_2561.method_43470(message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Compares the VersionChecker result with References.VERSION_ID. A larger number announces an
     * update. Otherwise -100 is reported as a connection failure, and anything else, equal or
     * smaller, means up to date. For example, if VERSION_ID is 3, a result of 4 announces an
     * update, while 3 or 2 do not.
     */
    public static int check(CommandContext<class_2168> src) {
        src.getSource().method_9226(() -> class_2561.method_43471(
                        "Checking for updates！"),
                false);
        int version = VersionChecker.getVersion();
        if (version > References.VERSION_ID) {
            VersionChecker.LOGGER.info("A new version is available！");
            src.getSource().method_45068(class_2561.method_43471(
                    "A new version is available！"));
        } else if (version == -100) {
            src.getSource().method_45068(class_2561.method_43471(
                    "Could not connect to server."
            ).method_27692(class_124.field_1079));
        } else {
            src.getSource().method_45068(class_2561.method_43471(
                    "Your CoreExtensions are already the latest version."
            ).method_27692(class_124.field_1060));
        }

        return 0;
    }

    /**
     * Re-reads both settings from the YAML file; the confirmation is sent even if reading failed,
     * because reloadConfig catches its own exceptions.
     */
    public static int reload(CommandContext<class_2168> context) {
        ConfigPro.reloadConfig();
        context.getSource().method_45068(class_2561.method_43470("[SuperAuth] Config reloaded！"));
        return 0;
    }

    /**
     * The reported version is a literal in the message and does not follow the
     * References.VERSION_ID value that check compares against.
     */
    public static int version(CommandContext<class_2168> context) {
        context.getSource().method_45068(class_2561.method_43470("[SuperAuth] Version: 1.0"));
        return 0;
    }
}
