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
	@Shadow @Final static Logger field_14166;
	@Shadow @Final MinecraftServer field_14162;
	@Shadow @Nullable String field_45028;
	@Shadow private volatile class_3248.class_3249 field_14163;
	@Shadow abstract void method_52417(GameProfile profile);
	@Shadow private @Final byte[] field_14167;
	@Shadow @Final class_2535 field_14158;
	@Shadow public abstract void method_14380(class_2561 reason);
	@Shadow private @Nullable GameProfile field_45029;

	@Inject(method = "onDisconnected",at = @At("HEAD"),cancellable = true)
	public void onDisconnected$SAuth(class_9812 info, CallbackInfo ci) {
	}
	@Inject(method = "disconnect",at = @At("HEAD"),cancellable = true)
	public void disconnect$SAuth(class_2561 reason, CallbackInfo ci) {
	}

  @Inject(method = "onHello",at = @At(value = "INVOKE", target = "Lnet/minecraft/network/ClientConnection;send(Lnet/minecraft/network/packet/Packet;)V", shift = At.Shift.BEFORE),cancellable = true)
  public void onHello$SAuth(class_2915 packet, CallbackInfo ci) {
  }

	@Inject(method = "onKey",at = @At("HEAD"),cancellable = true)
	public void onKey$SAuth(class_2917 packet, CallbackInfo ci) {
		ConfigPro.getEnable();
		Validate.validState(this.field_14163 == class_3248.class_3249.field_14175, "Unexpected key packet");

		String serverHash;
		try {
			PrivateKey privateKey = field_14162.method_3716().getPrivate();
			if (!packet.method_43643(this.field_14167, privateKey)) {
				throw new IllegalStateException("Protocol error");
			}

			SecretKey secretKey = packet.method_12654(privateKey);
			Cipher cipher = class_3515.method_15235(2, secretKey);
			Cipher cipher2 = class_3515.method_15235(1, secretKey);
			serverHash = new BigInteger(class_3515.method_15240("", field_14162.method_3716().getPublic(), secretKey)).toString(16);
			this.field_14163 = class_3248.class_3249.field_14169;
			this.field_14158.method_10746(cipher, cipher2);
		} catch (class_5525 networkEncryptionException) {
			throw new IllegalStateException("Protocol error", networkEncryptionException);
		}

		Thread thread = new Thread("User Authenticator #" + class_3248.field_14157.incrementAndGet()) {
			public void run() {
				String playerName = Objects.requireNonNull(field_45028, "Player name not initialized");

				try {
					ProfileResult profileResult = field_14162.method_3844().hasJoinedServer(playerName, serverHash, this.getClientAddress());
					if (profileResult != null) {
						GameProfile gameProfile = profileResult.profile();
						field_14166.info("UUID of player {} is {}", gameProfile.getName(), gameProfile.getId());
						method_52417(gameProfile);

            if (ConfigPro.autoBindUUID){
              String bindGameProfileName = gameProfile.getName();
              String bindGameProfileUUID = gameProfile.getId().toString();
              UUIDBind.write(bindGameProfileName,bindGameProfileUUID);
            }
					} else if (field_14162.method_3724()) {
						field_14166.warn("Failed to verify username but will let them in anyway!");
						method_52417(class_4844.method_54140(playerName));
					} else {
						method_14380(class_2561.method_43471("multiplayer.disconnect.unverified_username"));
						field_14166.error("Username '{}' tried to join with an invalid session", playerName);
					}
        } catch (AuthenticationUnavailableException authenticationUnavailableException) {
          if (field_14162.method_3724()) {
            field_14166.warn("Authentication servers are down but will let them in anyway!");
            method_52417(class_4844.method_54140(playerName));
          } else if (ConfigPro.getEnable()){
            // Use the locally bound profile if there is one, otherwise an offline profile
            GameProfile fileGameProfile = UUIDBind.getFileGameProfile(playerName);
            if (fileGameProfile != null){
              method_52417(fileGameProfile);

            }else {
              method_52417(class_4844.method_54140(playerName));
            }
          }else {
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
		thread.setUncaughtExceptionHandler(new class_140(field_14166));
		thread.start();
		ci.cancel();
	}

}
