/*
 * Mixin into class_3248 that takes over the onKey step of login. It checks the key packet, derives
 * the shared secret, turns on encryption, and starts a thread that asks the session service to
 * verify the player by name and server id. If verification fails or the service is unreachable,
 * ConfigPro's switches and UUIDBind decide whether the player still gets a profile through
 * method_52417 or is disconnected through method_14380. Shadow fields give this code the handler's
 * state, server, connection, stored name and logger.
 */
package com.JalteLio.superauth.mixin;

import com.JalteLio.superauth.config.ConfigPro;
import com.JalteLio.superauth.utils.UUIDBind;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.exceptions.AuthenticationUnavailableException;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.security.PrivateKey;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import net.minecraft.class_140;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2911;
import net.minecraft.class_2915;
import net.minecraft.class_2917;
import net.minecraft.class_3248;
import net.minecraft.class_3515;
import net.minecraft.class_4844;
import net.minecraft.class_5525;
import net.minecraft.class_7633;
import net.minecraft.class_9812;
import net.minecraft.server.MinecraftServer;

import org.apache.commons.lang3.Validate;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3248.class)
public abstract class ServerLoginNetworkHandlerMixin implements class_2911, class_7633 {

    @Shadow
    @Final
    static Logger field_14166;
    @Shadow
    @Final
    MinecraftServer field_14162;
    @Shadow
    @Nullable
    String field_45028;
    @Shadow
    private volatile class_3248.class_3249 field_14163;
    @Shadow
    @Final
    private byte[] field_14167;
    @Shadow
    @Final
    class_2535 field_14158;
    @Shadow
    @Nullable
    private GameProfile field_45029;

    @Shadow
    abstract void method_52417(GameProfile profile);

    @Shadow
    public abstract void method_14380(class_2561 reason);

    /**
     * The body is empty and never calls ci.cancel, so the target runs as before; the same holds
     * for disconnect and onHello below.
     */
    @Inject(method = "onDisconnected", at = @At("HEAD"), cancellable = true)
    public void onDisconnected(class_9812 info, CallbackInfo ci) {
    }

    @Inject(method = "disconnect", at = @At("HEAD"), cancellable = true)
    public void disconnect(class_2561 reason, CallbackInfo ci) {
    }

    @Inject(method = "onHello", at = @At(value = "INVOKE", target = "Lnet/minecraft/network/ClientConnection;send(Lnet/minecraft/network/packet/Packet;)V", shift = At.Shift.BEFORE), cancellable = true)
    public void onHello(class_2915 packet, CallbackInfo ci) {
    }


    // Replaces the vanilla key handling so a login can fall back to a bound or offline profile when verification fails
    @Inject(method = "onKey", at = @At(value = "HEAD"), cancellable = true)
    public void onKey(class_2917 packet, CallbackInfo ci) {
        // A key packet is accepted only in the field_14175 state; otherwise Validate throws and
        // handling stops before any key is used.
        Validate.validState(this.field_14163 == class_3248.class_3249.field_14175, "Unexpected key packet");
        String serverId;
        try {
            // The server key pair supplies the private key for checking and decrypting the packet,
            // and the public key for the server id hash below.
            PrivateKey privateKey = this.field_14162.method_3716().getPrivate();
            // method_43643 is checked against the bytes held in field_14167 before any secret is
            // taken from the packet; a false result is treated as a protocol error.
            if (!packet.method_43643(this.field_14167, privateKey)) {
                throw new IllegalStateException("Protocol error");
            }
            SecretKey secretKey = packet.method_12654(privateKey);
            Cipher decryptCipher = class_3515.method_15235(Cipher.DECRYPT_MODE, secretKey);
            Cipher encryptCipher = class_3515.method_15235(Cipher.ENCRYPT_MODE, secretKey);
            // The server id is method_15240 over an empty string, the public key and the secret
            // key, turned into a signed hex string, so a negative BigInteger gives a leading minus
            // sign. This id is what hasJoinedServer is asked about below.
            serverId = new BigInteger(class_3515.method_15240("", this.field_14162.method_3716().getPublic(), secretKey)).toString(16);
            // The state moves to field_14169 before encryption is switched on, so a second key
            // packet fails the guard above.
            this.field_14163 = class_3248.class_3249.field_14169;
            this.field_14158.method_10746(decryptCipher, encryptCipher);
        } catch (class_5525 e) {
            throw new IllegalStateException("Protocol error", e);
        }
        // Verification runs on its own thread so the network lookup does not block the handler;
        // the shared atomic counter gives each thread a distinct number in its name.
        Thread thread = new Thread("User Authenticator #" + class_3248.field_14157.incrementAndGet()) {
            @Override
            public void run() {
                // The name must have been set by an earlier login step; if it is null,
                // requireNonNull throws and the uncaught exception handler receives it.
                String playerName = Objects.requireNonNull(field_45028, "Player name not initialized");
                try {
                    // A null result and an AuthenticationUnavailableException lead to the two
                    // separate sets of fallbacks below.
                    ProfileResult profileResult = field_14162.method_3844().hasJoinedServer(playerName, serverId, this.getClientAddress());
                    if (profileResult != null) {
                        GameProfile gameProfile = profileResult.profile();
                        field_14166.info("UUID of player {} is {}", gameProfile.getName(), gameProfile.getId());
                        method_52417(gameProfile);
                        // With autoBindUUID on, every verified login refreshes the stored
                        // name-to-UUID record, so it is ready for a later outage.
                        if (ConfigPro.autoBindUUID) {
                            String name = gameProfile.getName();
                            String uuid = gameProfile.getId().toString();
                            UUIDBind.write(name, uuid);
                        }
                    } else if (field_14162.method_3724()) {
                        field_14166.warn("Failed to verify username but will let them in anyway!");
                        method_52417(class_4844.method_54140(playerName));
                    } else if (ConfigPro.getEnable()) {
                        method_52417(class_4844.method_54140(playerName));
                    } else {
                        method_14380(class_2561.method_43471("multiplayer.disconnect.unverified_username"));
                        field_14166.error("Username '{}' tried to join with an invalid session", playerName);
                    }
                } catch (AuthenticationUnavailableException authenticationUnavailableException) {
                    if (field_14162.method_3724()) {
                        field_14166.warn("Authentication servers are down but will let them in anyway!");
                        method_52417(class_4844.method_54140(playerName));
                    } else if (ConfigPro.getEnable()) {
                        // A profile stored for this name by bind or autoBindUUID is preferred; if
                        // none is found, one is built from the name. For example, a player who
                        // bound earlier keeps that UUID during the outage.
                        GameProfile gameProfile = UUIDBind.getFileGameProfile(playerName);
                        if (gameProfile != null) {
                            method_52417(gameProfile);
                        } else {
                            method_52417(class_4844.method_54140(playerName));
                        }
                    } else {
                        method_14380(class_2561.method_43471("multiplayer.disconnect.authservers_down"));
                        field_14166.error("Couldn't verify username because servers are unavailable");
                    }
                }
            }

            @Nullable
            private InetAddress getClientAddress() {
                SocketAddress socketAddress = field_14158.method_10755();
                return field_14162.method_3775() && socketAddress instanceof InetSocketAddress ? ((InetSocketAddress)socketAddress).getAddress() : null;
            }
        };
        // class_140, built with the handler's logger, receives exceptions that escape run, such as
        // the requireNonNull failure.
        thread.setUncaughtExceptionHandler(new class_140(field_14166));
        thread.start();
        // Cancelling skips the original onKey body, so the target's own key handling does not run
        // after this injection.
        ci.cancel();
    }

}
