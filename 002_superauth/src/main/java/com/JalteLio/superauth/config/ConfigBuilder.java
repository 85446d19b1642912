package com.JalteLio.superauth.config;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigBuilder {

    public static void checkConfig() {
        String filePath = "./config/superauth.yml";
        Path path = Paths.get(filePath);
        boolean exists = Files.exists(path);
        if (!exists) {
            createConfig();
        }
    }

    public static void createConfig() {
        String filePath = "./config/superauth.yml";
        String content = "# Configuration File for SuperAuth\n" +
                "settings:\n" +
                "  CHECKING_FOR_UPDATE: true\n" +
                "  FEATURE_ENABLE: true\n" +
                "  AUTO_TO_BIND_ACCOUNT_WHEN_AUTH-SERVER_OFFLINE: false\n" +
                "  CONFIG_VERSION: 1";
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(filePath));
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
