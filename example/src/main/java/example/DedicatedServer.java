// The stand-in dedicated server: it loads the mod as Fabric and the game would, then reads console lines.
package example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.JalteLio.superauth.mixin.LoginHandler;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.function.Consumer;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2917;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3515;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each instance holds one MinecraftServer and one command dispatcher; the constructor loads the
 * mod into them, and run then feeds it one console line at a time.
 */
public class DedicatedServer {
    /**
     * Public so the test can check that the mod keeps this very instance after the world load.
     */
    public final MinecraftServer server = new MinecraftServer();
    /**
     * Filled by the mod's command listeners during construction; every line that is not login,
     * auth or as is dispatched here.
     */
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final Consumer<String> output;

    public DedicatedServer(Consumer<String> output) throws Exception {
        this.output = output;
        JsonObject mod;
        // If fabric.mod.json is not on the classpath, getResourceAsStream gives null and the
        // reader constructor throws NullPointerException.
        try (InputStreamReader reader = new InputStreamReader(DedicatedServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the first main entrypoint is created and initialised.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        // Fired after onInitialize, so the listeners the mod registered there are already in place
        // to receive this server.
        ServerWorldEvents.LOAD.invoker().onWorldLoad(server, new class_3218());
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, class_2170.class_5364.DEDICATED);
    }

    /** Runs one console line. */
    public void run(String line) {
        // The limit of 3 keeps the command whole: "as Alice superauth info" gives [as, Alice,
        // superauth info]. A missing second word throws ArrayIndexOutOfBoundsException, which the
        // catch below prints.
        String[] words = line.trim().split("\\s+", 3);
        try {
            if (words[0].equals("login")) {
                login(words[1], words.length > 2 ? UUID.fromString(words[2]) : null);
            } else if (words[0].equals("auth")) {
                // Only the word up turns the session service on; any other word turns it off.
                server.method_3844().setUp(words[1].equals("up"));
            } else if (words[0].equals("as")) {
                class_3222 player = server.method_3760().method_14571().stream()
                        .filter(p -> p.method_7334().getName().equals(words[1])).findFirst().orElse(null);
                if (player == null) {
                    output.accept("No player named " + words[1] + " is online");
                } else {
                    // A player runs at permission level 0, the console below at level 4.
                    dispatcher.execute(words[2], new class_2168(player, 0, output));
                }
            } else {
                dispatcher.execute(line, new class_2168(null, 4, output));
            }
        } catch (Exception e) {
            // Any failure, an unknown command included, is printed as its message only.
            output.accept(e.getMessage());
        }
    }

    /** A client logs in; with a UUID it holds a session for that account. */
    private void login(String name, UUID uuid) throws Exception {
        // The same 4-byte nonce goes to the handler, which keeps it, and, RSA-encrypted, into the
        // key packet.
        byte[] nonce = new byte[4];
        new SecureRandom().nextBytes(nonce);
        LoginHandler handler = new LoginHandler(server, name, nonce, output);
        SecretKey secretKey = KeyGenerator.getInstance("AES").generateKey();
        PublicKey publicKey = server.method_3716().getPublic();
        if (uuid != null) {
            // SHA-1 over an empty base id, the secret key and the public key, read as a signed
            // BigInteger, so a digest with its top bit set prints as a negative hex number.
            String serverId = new BigInteger(class_3515.method_15240("", publicKey, secretKey)).toString(16);
            // Only a client with a UUID records its join; without one the session service finds
            // nothing for this name and server id.
            server.method_3844().joinServer(new GameProfile(uuid, name), serverId);
        }
        // Calls the mixin's onKey directly with a cancellable CallbackInfo named onKey.
        handler.onKey(new class_2917(secretKey, publicKey, nonce), new CallbackInfo("onKey", true));
        // awaitEnd gives false after 10 seconds with no join or disconnect.
        if (!handler.awaitEnd()) {
            output.accept("The login of " + name + " did not end");
        }
    }

    public static void main(String[] args) throws Exception {
        DedicatedServer dedicatedServer = new DedicatedServer(System.out::println);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input or a line that is stop; blank lines are skipped.
        for (String line = console.readLine(); line != null && !line.trim().equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                dedicatedServer.run(line);
            }
        }
    }
}
