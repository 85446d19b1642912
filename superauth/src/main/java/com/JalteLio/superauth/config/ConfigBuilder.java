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
        Path configFile = Paths.get(filePath);
        boolean fileExists = Files.exists(configFile);
        if (!fileExists) {
            createConfig();
        }
    }

    public static void createConfig() {
        String directoryPath = "./config";
        String fileName = "./config/superauth.yml";

        String content = "# Configuration File for SuperAuth\n" +
                "settings:\n" +
                "  CHECKING_FOR_UPDATE: true\n" + // Enable this feature if you want to check for update
                "  FEATURE_ENABLE: true\n" + // Enables the function of SuperAuth
                "  AUTO_TO_BIND_ACCOUNT_WHEN_AUTH-SERVER_OFFLINE: false\n" + // 当auth服务器不可用的时候自动绑定
                "  CONFIG_VERSION: 1"; // Do not edit

        try {
            // Create the directory if it doesn't exist
            Path configDirectory = Paths.get(directoryPath);
            if (!Files.exists(configDirectory)) {
                Files.createDirectories(configDirectory);
            }

            // Create the file and write content to it
            BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
            writer.write(content);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
