// The host's login handler: the game merges ServerLoginNetworkHandlerMixin into its ServerLoginNetworkHandler
// (class_3248); the stand-in server subclasses the mixin instead and sets the fields the mixin shadows.
package com.JalteLio.superauth.mixin;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3248;
import net.minecraft.server.MinecraftServer;

import org.slf4j.LoggerFactory;

public class LoginHandler extends ServerLoginNetworkHandlerMixin {
    private final CountDownLatch ended = new CountDownLatch(1);
    private final Consumer<String> output;
    private volatile Thread authenticator;

    public LoginHandler(MinecraftServer server, String name, byte[] nonce, Consumer<String> output) throws ReflectiveOperationException {
        this.output = output;
        field_14166 = LoggerFactory.getLogger("ServerLoginNetworkHandler");
        field_14162 = server;
        field_45028 = name;
        field_14158 = new class_2535(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        setShadow("field_14163", class_3248.class_3249.field_14175);
        setShadow("field_14167", nonce);
    }

    private void setShadow(String name, Object value) throws ReflectiveOperationException {
        Field field = ServerLoginNetworkHandlerMixin.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(this, value);
    }

    /** startVerify: the player joins, in place of an online player of the same name */
    @Override
    void method_52417(GameProfile profile) {
        List<class_3222> players = field_14162.method_3760().method_14571();
        players.removeIf(player -> player.method_7334().getName().equals(profile.getName()));
        players.add(new class_3222(profile));
        end(profile.getName() + " joined the game with UUID " + profile.getId());
    }

    /** disconnect */
    @Override
    public void method_14380(class_2561 reason) {
        end(field_45028 + " was disconnected: " + reason);
    }

    /** The login has ended on the authenticator thread: prints how. */
    private void end(String line) {
        output.accept(line);
        authenticator = Thread.currentThread();
        ended.countDown();
    }

    /** Waits for the authenticator thread to let the player in or disconnect it, and to end. */
    public boolean awaitEnd() throws InterruptedException {
        if (!ended.await(10, TimeUnit.SECONDS)) {
            return false;
        }
        authenticator.join();
        return true;
    }
}
