// Stand-in for Minecraft's level: its side, dimension and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level
{
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>("dimension", "minecraft:overworld");

    protected final List<Entity> entities = new ArrayList<>();
    private final boolean clientSide;
    private final ResourceKey<Level> dimension;

    protected Level(boolean clientSide, ResourceKey<Level> dimension)
    {
        this.clientSide = clientSide;
        this.dimension = dimension;
    }

    public boolean m_5776_()
    {
        return clientSide;
    }

    public ResourceKey<Level> m_46472_()
    {
        return dimension;
    }

    public abstract Scoreboard m_6188_();

    public MinecraftServer m_7654_()
    {
        return null;
    }

    public boolean m_7967_(Entity entity)
    {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity)
    {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box)
    {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
        {
            // Spectators are not filtered out here, unlike Minecraft's version of this query.
            if (type.isInstance(entity) && box.m_82381_(entity.m_20191_()))
            {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
