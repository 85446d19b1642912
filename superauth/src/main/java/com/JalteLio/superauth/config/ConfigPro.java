/*
 * Holds the two feature switches as static booleans and fills them from the settings map of
 * config/superauth.yml, re-opening and re-parsing the file for each key. The defaults, true and
 * false, stay in force until a read succeeds.
 */
package com.JalteLio.superauth.config;

import java.io.File;
import java.io.FileReader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class ConfigPro {

    public static boolean isEnable = true;
    public static boolean autoBindUUID = false;

    public static void init() {
        reloadConfig();
    }

    /**
     * A missing key comes back as null, and casting null to boolean throws; the catch then leaves
     * that field unchanged. If the first key fails, the second is never read.
     */
    public static void reloadConfig() {
        try {
            isEnable = (boolean) getConfig("FEATURE_ENABLE");
            autoBindUUID = (boolean) getConfig("AUTO_TO_BIND_ACCOUNT_WHEN_AUTH-SERVER_OFFLINE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is absent or empty, has no settings section, lacks the key, or
     * fails to parse. The value is returned as YAML loaded it, so a non-boolean value makes the
     * caller's cast throw.
     */
    public static Object getConfig(String key) {
        try {
            Yaml yaml = new Yaml();
            File file = new File("config/superauth.yml");
            if (!file.exists()) {
                return null;
            }
            FileReader reader = new FileReader(file);
            Map<String, Map<String, Object>> data = yaml.load(reader);
            reader.close();
            if (data == null || !data.containsKey("settings")) {
                return null;
            }
            Map<String, Object> settings = data.get("settings");
            if (!settings.containsKey(key)) {
                return null;
            }
            return settings.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getEnable() {
        return isEnable;
    }

}
