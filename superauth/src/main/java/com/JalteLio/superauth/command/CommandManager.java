/*
 * Hooks the superauth command tree into Fabric's command registration event when init is called
 * during mod initialization.
 */
package com.JalteLio.superauth.command;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class CommandManager {

    public static void init() {
        register(CommandSuperAuth::register);
    }

    public static void register(CommandRegistrationCallback register) {
        CommandRegistrationCallback.EVENT.register(register);
    }

}
