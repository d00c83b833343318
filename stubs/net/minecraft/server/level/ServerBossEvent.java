// Stand-in for Minecraft's boss bar on the server: its players and whether it shows.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;

public class ServerBossEvent
{
    private final Component name;
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name)
    {
        this.name = name;
    }

    public boolean m_8323_()
    {
        return visible;
    }

    public void m_8321_(boolean visible)
    {
        this.visible = visible;
    }

    public void m_6543_(ServerPlayer player)
    {
        players.add(player);
    }

    /**
     * Returns the live set, which callers can change; Minecraft's is unmodifiable.
     */
    public Set<ServerPlayer> m_8324_()
    {
        return players;
    }

    public void m_7706_()
    {
        players.clear();
    }
}
