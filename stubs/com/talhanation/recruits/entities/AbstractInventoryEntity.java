// Stand-in for the recruits mod's entity with an inventory.
package com.talhanation.recruits.entities;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractInventoryEntity extends PathfinderMob
{
    private final SimpleContainer inventory = new SimpleContainer(18);

    protected AbstractInventoryEntity(EntityType<? extends AbstractInventoryEntity> type, Level level)
    {
        super(type, level);
    }

    public SimpleContainer getInventory()
    {
        return inventory;
    }
}
