// Stand-in for Minecraft's view of a level's entities.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T>
{
    Iterable<T> m_142273_();
}
