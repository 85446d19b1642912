/*
 * Drives the mod end to end through DedicatedServer: start serves a version number from a local
 * HTTP server, points the superauth.versionUrl property at it, deletes both config files and
 * builds one shared host, whose start-up writes the default config. Each test sends console lines
 * through run, which clears the shared output list, runs the line and returns a copy of what was
 * printed. The host, the config files and the session service's up state are shared and test order
 * is not fixed, so tests first set the auth state and config they need and several restore them in
 * finally blocks.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.JalteLio.superauth.CommonLoader;
import com.JalteLio.superauth.config.ConfigPro;
import com.JalteLio.superauth.utils.UUIDBind;
import com.JalteLio.superauth.utils.VersionChecker;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.class_4844;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod as the stand-in server loads it, in the test run's own working folder. */
class SuperAuthTest {
    static final String ALICE = "3f6f1a0e-8a8c-4d55-9c1b-2a5a0b7c9d11";
    static final Path CONFIG = Path.of("config/superauth.yml");
    static final Path PLAYERS = Path.of("config/superauth_player.yml");
    /**
     * Filled from the console thread and, during logins, from the authenticator thread, so every
     * access locks it.
     */
    static final List<String> output = new ArrayList<>();
    static final AtomicInteger updateRequests = new AtomicInteger();
    /**
     * The version the host answers with; volatile because the HTTP server's thread reads it.
     */
    static volatile String remoteVersion = "2";
    static String defaultConfig;
    static String versionUrl;
    static DedicatedServer host;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free loopback port, read back into versionUrl.
        HttpServer updateHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        updateHost.createContext("/superauth_versions.txt", exchange -> {
            updateRequests.incrementAndGet();
            byte[] body = remoteVersion.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updateHost.start();
        versionUrl = "http://127.0.0.1:" + updateHost.getAddress().getPort() + "/superauth_versions.txt";
        // Set before the host is built so the mod's start-up check reaches this server.
        System.setProperty("superauth.versionUrl", versionUrl);
        // With both files gone, building the host writes a fresh default config, which
        // defaultConfig keeps for the first test.
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(PLAYERS);
        host = new DedicatedServer(line -> {
            synchronized (output) {
                output.add(line);
            }
        });
        defaultConfig = Files.readString(CONFIG);
    }

    static List<String> run(String line) {
        synchronized (output) {
            output.clear();
        }
        // For a login, everything printed, even from the authenticator thread, is in output before
        // awaitEnd returns.
        host.run(line);
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    static void config(boolean featureEnable, boolean autoBind) throws Exception {
        // Overwrites the whole config with just these three settings; reload must answer with
        // exactly one line.
        Files.writeString(CONFIG, "settings:\n  CHECKING_FOR_UPDATE: false\n  FEATURE_ENABLE: " + featureEnable
                + "\n  AUTO_TO_BIND_ACCOUNT_WHEN_AUTH-SERVER_OFFLINE: " + autoBind + "\n");
        assertEquals(List.of("[SuperAuth] Config reloaded！"), run("superauth reload"));
    }

    static String joined(String name, String uuid) {
        return name + " joined the game with UUID " + uuid;
    }

    static String offline(String name) {
        // The offline UUID: a name-based UUID of OfflinePlayer: followed by the name.
        return class_4844.method_54140(name).getId().toString();
    }

    @Test
    void startWritesDefaultsRegistersCommandsKeepsServerAndChecksForUpdate() throws Exception {
        assertTrue(defaultConfig.contains("  FEATURE_ENABLE: true\n"));
        assertTrue(defaultConfig.contains("  AUTO_TO_BIND_ACCOUNT_WHEN_AUTH-SERVER_OFFLINE: false\n"));
        assertSame(host.server, CommonLoader.minecraftServer);
        assertEquals(List.of("[SuperAuth] Version: 1.0"), run("superauth version"));
        // Waits at most 50 times 100 ms, 5 seconds, for the start-up check to reach the host.
        for (int i = 0; i < 50 && updateRequests.get() == 0; i++) {
            Thread.sleep(100);
        }
        assertTrue(updateRequests.get() > 0);
    }

    @Test
    void reloadRereadsTheConfig() throws Exception {
        // Feature off and auto-bind on, then back to the settings the other tests expect.
        config(false, true);
        assertFalse(ConfigPro.getEnable());
        assertTrue(ConfigPro.autoBindUUID);
        config(true, false);
        assertTrue(ConfigPro.getEnable());
    }

    @Test
    void listInfoAndBindAnswerForTheOnlinePlayer() {
        run("auth up");
        // With a UUID, Alice's client records a session join, so she joins with that UUID.
        assertEquals(List.of(joined("Alice", ALICE)), run("login Alice " + ALICE));
        assertTrue(run("superauth list").contains("Alice  " + ALICE));
        assertEquals(List.of("Your GameProfile is Alice - " + ALICE), run("as Alice superauth info"));
        // The console has no player, so info and bind are refused.
        assertEquals(List.of("Server can't run it"), run("superauth info"));
        assertEquals(List.of("Server can't run it"), run("superauth bind"));
        // The bind is checked both in the players file and, after updateGameProfile, in
        // CommonLoader.gameProfiles.
        run("as Alice superauth bind");
        assertEquals(UUID.fromString(ALICE), UUIDBind.getFileGameProfile("Alice").getId());
        CommonLoader.updateGameProfile();
        assertTrue(CommonLoader.gameProfiles.stream().anyMatch(p -> p.getName().equals("Alice") && p.getId().toString().equals(ALICE)));
    }

    @Test
    void nonOperatorIsRefusedReloadListAndCheck() {
        run("auth up");
        run("login Dave");
        for (String command : new String[] {"reload", "list", "check"}) {
            // At permission level 0 the requirement hides each command, so the dispatcher reports
            // the whole input as unknown.
            assertEquals(List.of("Unknown or incomplete command: superauth " + command), run("as Dave superauth " + command));
        }
    }

    @Test
    void checkAnswersNewerLatestOrCouldNotConnect() throws Exception {
        remoteVersion = "2";
        // The local version is 1.0, so 2 is newer and 1 is not.
        assertEquals(List.of("Checking for updates！", "A new version is available！"), run("superauth check"));
        remoteVersion = "1";
        assertEquals("Your CoreExtensions are already the latest version.", run("superauth check").get(1));
        int closedPort;
        // Binds a free port and closes it at once, so the check most likely finds nothing
        // listening there.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("superauth.versionUrl", "http://127.0.0.1:" + closedPort + "/superauth_versions.txt");
        try {
            assertEquals("Could not connect to server.", run("superauth check").get(1));
        } finally {
            System.setProperty("superauth.versionUrl", versionUrl);
        }
    }

    @Test
    void loginWithAuthServersUp() throws Exception {
        run("auth up");
        config(true, false);
        Files.deleteIfExists(PLAYERS);
        // Auto-bind off: Erin joins with her session UUID and nothing is written for her; with
        // auto-bind on, the same login stores it.
        assertEquals(List.of(joined("Erin", ALICE)), run("login Erin " + ALICE));
        assertNull(UUIDBind.getFileGameProfile("Erin"));
        config(true, true);
        run("login Erin " + ALICE);
        assertEquals(UUID.fromString(ALICE), UUIDBind.getFileGameProfile("Erin").getId());
        // Without a session join, Bob still gets in, with his offline UUID, while the feature is
        // on.
        assertEquals(List.of(joined("Bob", offline("Bob"))), run("login Bob"));
        config(false, false);
        // With the feature off, an unverified login is disconnected.
        assertEquals(List.of("Carol was disconnected: multiplayer.disconnect.unverified_username"), run("login Carol"));
        config(true, false);
    }

    @Test
    void loginWithAuthServersDown() throws Exception {
        config(true, false);
        UUIDBind.write("Frank", ALICE);
        run("auth down");
        try {
            // With the servers down, Frank joins with his bound UUID, and Grace, who has no
            // binding, with her offline UUID despite her session.
            assertEquals(List.of(joined("Frank", ALICE)), run("login Frank"));
            assertEquals(List.of(joined("Grace", offline("Grace"))), run("login Grace " + ALICE));
            config(false, false);
            assertEquals(List.of("Frank was disconnected: multiplayer.disconnect.authservers_down"), run("login Frank"));
        } finally {
            // Restores servers and config even when an assertion fails.
            run("auth up");
            config(true, false);
        }
    }

    @Test
    void uuidBindReplacesAName_keepsTheOthers_andGivesNullWhenNothingValidIsStored() throws Exception {
        Files.deleteIfExists(PLAYERS);
        assertNull(UUIDBind.getFileGameProfile("Heidi"));
        // Writing Heidi again replaces her entry and leaves Ivan's.
        UUIDBind.write("Heidi", offline("Heidi"));
        UUIDBind.write("Ivan", offline("Ivan"));
        UUIDBind.write("Heidi", ALICE);
        assertEquals(UUID.fromString(ALICE), UUIDBind.getFileGameProfile("Heidi").getId());
        assertEquals(offline("Ivan"), UUIDBind.getFileGameProfile("Ivan").getId().toString());
        assertNull(UUIDBind.getFileGameProfile("Judy"));
        // A stored value that is not a UUID reads back as null.
        UUIDBind.write("Judy", "not-a-uuid");
        assertNull(UUIDBind.getFileGameProfile("Judy"));
    }

    @Test
    void configProGivesNullForAMissingFileOrKey_andTheUpdateCheckIsThenSkipped() throws Exception {
        // A key absent from the file gives null, as does any key once the file is deleted.
        assertNull(ConfigPro.getConfig("NO_SUCH_KEY"));
        String config = Files.readString(CONFIG);
        Files.delete(CONFIG);
        try {
            assertNull(ConfigPro.getConfig("FEATURE_ENABLE"));
            int requests = updateRequests.get();
            // With no config, the check sends no request: the count stays the same.
            VersionChecker.check();
            assertEquals(requests, updateRequests.get());
        } finally {
            Files.writeString(CONFIG, config);
        }
    }
}
