// Stand-in for Minecraft's player list: the players online, by UUID.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList
{
    private final MinecraftServer server;
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public PlayerList(MinecraftServer server)
    {
        this.server = server;
    }

    public ServerPlayer m_11259_(UUID id)
    {
        return players.get(id);
    }

    /**
     * A player joins: he is known from then on, stands in the overworld, and the login event fires.
     */
    public ServerPlayer placeNewPlayer(GameProfile profile)
    {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), profile);
        server.m_129927_().m_11003_(profile);
        players.put(profile.getId(), player);
        server.m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /**
     * Unlike Forge's player list, this fires no logout event.
     */
    public void m_11286_(ServerPlayer player)
    {
        players.remove(player.m_20148_());
        player.m_142687_(Entity.RemovalReason.DISCARDED);
    }
}
