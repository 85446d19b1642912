// Stand-in for the game's Uuids: the offline profile of a name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_4844 {
    /** getOfflinePlayerProfile */
    public static GameProfile method_54140(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
