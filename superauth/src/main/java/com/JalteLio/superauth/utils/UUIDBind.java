/*
 * Keeps a map of player names to UUID strings under a top-level "player" key in
 * config/superauth_player.yml and rebuilds GameProfiles from it. The write method reads the whole
 * file, adds or replaces one entry, and rewrites the whole file in block style. The
 * getFileGameProfile method reads the file on its own and returns null for a missing file, a
 * missing key or any failure while parsing. Only write is synchronized, so a lookup can run while
 * a write is in progress.
 */
package com.JalteLio.superauth.utils;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class UUIDBind {
    public static synchronized void write(String name,String uuid){
        String yamlFilePath = "config/superauth_player.yml";

        Map<String, Map<String, String>> data = readOrCreateYamlFile(yamlFilePath);

        // The player map is created on first use, so an empty file ends up as {player: {name:
        // uuid}}, and a repeated name overwrites its earlier UUID.
        data.computeIfAbsent("player", k -> new HashMap<>())
                .put(name, uuid);

        writeYamlFile(yamlFilePath, data);
    }

    public static GameProfile getFileGameProfile(String key) {
        try {
            Yaml yaml = new Yaml();
            File configFile = new File("config/superauth_player.yml");

            if (!configFile.exists()) {
                return null;
            }

            FileReader reader = new FileReader(configFile);
            Map<String, Map<String, Object>> configData = yaml.load(reader);
            reader.close();

            if (configData == null || !configData.containsKey("player")) {
                return null;
            }

            Map<String, Object> players = configData.get("player");

            if (!players.containsKey(key)) {
                return null;
            }

            // A value that is not a string, or is not a valid UUID, throws here, and the catch
            // below turns that into null.
            String value = (String) players.get(key);

            return new GameProfile(UUID.fromString(value),key);

        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, Map<String, String>> readOrCreateYamlFile(String filePath) {
        try {
            Path path = Paths.get(filePath);
            if (Files.exists(path)) {
                byte[] fileBytes = Files.readAllBytes(path);
                Yaml yaml = new Yaml();
                Map<String, Map<String, String>> loaded = yaml.load(new String(fileBytes));
                // An empty file loads as null
                return loaded != null ? loaded : new HashMap<>();
            } else {
                return new HashMap<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeYamlFile(String filePath, Map<String, Map<String, String>> data) {
        try {
            DumperOptions options = new DumperOptions();
            // Block style puts each player on its own indented line instead of writing an inline
            // {name: uuid} map.
            options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
            options.setPrettyFlow(true);
            Yaml yaml = new Yaml(options);
            String yamlString = yaml.dump(data);
            // FileWriter truncates the file, so data must hold every entry, not just the new one.
            FileWriter writer = new FileWriter(filePath);
            writer.write(yamlString);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
