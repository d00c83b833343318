// Stand-in for the colony mod's citizen entity base class.
package com.minecolonies.api.entity.citizen;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;
import com.minecolonies.api.inventory.InventoryCitizen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractEntityCitizen extends PathfinderMob
{
    private final InventoryCitizen inventory = new InventoryCitizen();
    private ICitizenData citizenData;

    protected AbstractEntityCitizen(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
    }

    public ICitizenData getCitizenData()
    {
        return citizenData;
    }

    public void setCitizenData(ICitizenData citizenData)
    {
        this.citizenData = citizenData;
    }

    public InventoryCitizen getInventoryCitizen()
    {
        return inventory;
    }

    public abstract ICitizenColonyHandler getCitizenColonyHandler();

    /**
     * A citizen leaving the world tells its colony handler first.
     */
    @Override
    public void m_142687_(RemovalReason reason)
    {
        getCitizenColonyHandler().onCitizenRemoved();
        super.m_142687_(reason);
    }
}
