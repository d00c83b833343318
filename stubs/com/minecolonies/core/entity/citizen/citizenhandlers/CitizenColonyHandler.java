// Stand-in for the colony mod's colony handler of a citizen entity: registering with a colony
// binds the entity and its citizen data to each other.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;

public class CitizenColonyHandler implements ICitizenColonyHandler
{
    protected final AbstractEntityCitizen citizen;
    protected boolean registered;
    protected IColony colony;
    protected int colonyId;

    public CitizenColonyHandler(AbstractEntityCitizen citizen)
    {
        this.citizen = citizen;
    }

    @Override
    public void registerWithColony(int colonyId, int citizenId)
    {
        if (registered)
        {
            return;
        }
        this.colonyId = colonyId;
        colony = IColonyManager.getInstance().getColonyByWorld(colonyId, citizen.m_9236_());
        ICitizenData data = colony == null ? null : colony.getCitizenManager().getCivilian(citizenId);
        // With no colony or no citizen data the entity just stays unregistered here, while
        // MineColonies removes such an entity from the world.
        if (data != null)
        {
            citizen.setCitizenData(data);
            data.setEntity(citizen);
            registered = true;
        }
    }

    @Override
    public IColony getColony()
    {
        return colony;
    }

    @Override
    public IColony getColonyOrRegister()
    {
        if (colony == null && citizen.getCitizenData() != null)
        {
            registerWithColony(colonyId, citizen.getCitizenData().getId());
        }
        return colony;
    }

    @Override
    public int getColonyId()
    {
        return colonyId;
    }

    @Override
    public void onCitizenRemoved()
    {
        if (citizen.getCitizenData() != null)
        {
            citizen.getCitizenData().setEntity(null);
        }
        registered = false;
    }
}
