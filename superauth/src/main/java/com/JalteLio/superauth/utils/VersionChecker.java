/*
 * Fetches one integer release number from the first line at a URL, which comes from the
 * superauth.versionUrl system property or a built-in default. The getVersion method returns that
 * number, or -100 when the connection fails. The check method repeats the same fetch on its own
 * only when the CHECKING_FOR_UPDATE config value is Boolean true, and logs whether the remote
 * number is higher than References.VERSION_ID.
 */
package com.JalteLio.superauth.utils;

import com.JalteLio.superauth.config.ConfigPro;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionChecker {
    public static final Logger LOGGER = LoggerFactory.getLogger(References.MOD_NAME);

    public static int getVersion() {
        String versionUrl = System.getProperty("superauth.versionUrl", "https://updates.example/api/superauth_versions.txt");

        try {
            URL url = new URL(versionUrl);
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String remoteVersionStr = reader.readLine();
            reader.close();

            int remoteVersion = Integer.parseInt(remoteVersionStr);

            return remoteVersion;

        } catch (IOException e) {
            e.printStackTrace();
            LOGGER.info("Could not connect to server.");

            // -100 marks a failed connection rather than a real version number.
            return -100;
        }
    }

    public static void check() {
        // Boolean.TRUE.equals passes only a Boolean true, so a null or non-Boolean config value
        // skips the check.
        if (Boolean.TRUE.equals(ConfigPro.getConfig("CHECKING_FOR_UPDATE"))) {
            String versionUrl = System.getProperty("superauth.versionUrl", "https://updates.example/api/superauth_versions.txt");

            try {
                URL url = new URL(versionUrl);
                BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
                String remoteVersionStr = reader.readLine();
                reader.close();

                int remoteVersion = Integer.parseInt(remoteVersionStr);
                int currentVersion = References.VERSION_ID;

                // A remote number that is equal or lower, such as remote 1 against VERSION_ID 1,
                // counts as up to date.
                if (remoteVersion > currentVersion) {
                    LOGGER.info("A new version is available！");
                } else {
                    LOGGER.info("Your CoreExtensions are already the latest version.");
                }

            } catch (IOException e) {
                e.printStackTrace();
                LOGGER.info("Could not connect to server.");
            }
        }
    }
}
