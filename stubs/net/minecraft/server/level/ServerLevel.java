// Stand-in for Minecraft's server level; its scoreboard is the server's.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.scores.Scoreboard;

public class ServerLevel extends Level
{
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension)
    {
        super(false, dimension);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_()
    {
        return server;
    }

    @Override
    public Scoreboard m_6188_()
    {
        return server.m_129896_();
    }

    public LevelEntityGetter<Entity> m_142646_()
    {
        // Gives a copy taken now, not Minecraft's live view of the entities.
        return () -> List.copyOf(entities);
    }
}
