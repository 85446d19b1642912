// Stand-in for the game's MinecraftServer: its RSA key pair, session service and player list.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import net.minecraft.class_3324;

/**
 * Unlike the game's abstract server class, this stub is concrete, generates its RSA key pair when
 * constructed, and returns fixed false flags.
 */
public class MinecraftServer {
    private final KeyPair keyPair;
    private final MinecraftSessionService sessionService = new MinecraftSessionService();
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        this.keyPair = generator.generateKeyPair();
    }

    /** getKeyPair */
    public KeyPair method_3716() {
        return keyPair;
    }

    /** getSessionService */
    public MinecraftSessionService method_3844() {
        return sessionService;
    }

    /** isSingleplayer: a dedicated server */
    public boolean method_3724() {
        return false;
    }

    /** shouldPreventProxyConnections */
    public boolean method_3775() {
        return false;
    }

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }
}
