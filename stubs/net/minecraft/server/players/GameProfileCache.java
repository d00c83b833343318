// Stand-in for Minecraft's profile cache: the profiles of known players by UUID.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class GameProfileCache
{
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public void m_11003_(GameProfile profile)
    {
        profiles.put(profile.getId(), profile);
    }

    public Optional<GameProfile> m_11002_(UUID id)
    {
        return Optional.ofNullable(profiles.get(id));
    }
}
