// Stand-in for authlib's session service (a sign-in service): it keeps the joins that stand-in clients
// made and can be switched down, when it throws as the real one does when the servers can't be reached.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.exceptions.AuthenticationUnavailableException;
import com.mojang.authlib.yggdrasil.ProfileResult;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MinecraftSessionService {
    private final Map<String, GameProfile> joins = new ConcurrentHashMap<>();
    private volatile boolean up = true;

    public void joinServer(GameProfile profile, String serverId) {
        joins.put(profile.getName() + "\n" + serverId, profile);
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public ProfileResult hasJoinedServer(String profileName, String serverId, InetAddress address) throws AuthenticationUnavailableException {
        if (!up) {
            throw new AuthenticationUnavailableException("Authentication servers are down");
        }
        GameProfile profile = joins.get(profileName + "\n" + serverId);
        return profile == null ? null : new ProfileResult(profile);
    }
}
