// Stand-in for Minecraft's entity type: an id and the factory that creates its entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity>
{
    public static final EntityType<Player> f_20532_ = new EntityType<>(null, "minecraft:player");
    /**
     * Null factory, so m_20615_ throws; Minecraft's item type creates an ItemEntity.
     */
    public static final EntityType<ItemEntity> f_20461_ = new EntityType<>(null, "minecraft:item");

    private final EntityFactory<T> factory;
    private final String id;

    public EntityType(EntityFactory<T> factory, String id)
    {
        this.factory = factory;
        this.id = id;
    }

    public T m_20615_(Level level)
    {
        return factory.create(this, level);
    }

    @Override
    public String toString()
    {
        return id;
    }

    public interface EntityFactory<T extends Entity>
    {
        T create(EntityType<T> type, Level level);
    }
}
