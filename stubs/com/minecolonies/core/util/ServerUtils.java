// Stand-in for the colony mod's server helper: an online player by UUID.
package com.minecolonies.core.util;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerUtils
{
    public static Player getPlayerFromUUID(UUID uuid, Level world)
    {
        return world == null || world.m_7654_() == null ? null : world.m_7654_().m_6846_().m_11259_(uuid);
    }

    public static Player getPlayerFromUUID(Level world, UUID uuid)
    {
        return getPlayerFromUUID(uuid, world);
    }
}
