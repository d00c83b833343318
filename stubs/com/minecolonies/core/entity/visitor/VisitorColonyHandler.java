// Stand-in for the colony mod's colony handler of a visitor: a visitor belongs to a colony but
// has no citizen data there.
package com.minecolonies.core.entity.visitor;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenColonyHandler;

public class VisitorColonyHandler extends CitizenColonyHandler
{
    public VisitorColonyHandler(AbstractEntityCitizen citizen)
    {
        super(citizen);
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
        registered = colony != null;
    }

    @Override
    public void onCitizenRemoved()
    {
        registered = false;
    }
}
