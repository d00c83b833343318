// Stand-in for Minecraft's server: one overworld, one scoreboard, the players online and the
// profiles of every player who has joined.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class MinecraftServer
{
    private final Scoreboard scoreboard = new Scoreboard();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this, Level.f_46428_);

    public Scoreboard m_129896_()
    {
        return scoreboard;
    }

    public GameProfileCache m_129927_()
    {
        return profileCache;
    }

    public PlayerList m_6846_()
    {
        return playerList;
    }

    public ServerLevel m_129783_()
    {
        return overworld;
    }
}
