// Stand-in for the colony mod's citizen manager: a colony's citizens, and how many it can house,
// capped by what its research allows.
package com.minecolonies.core.colony.managers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.ICitizenManager;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.entity.citizen.EntityCitizen;

public class CitizenManager implements ICitizenManager
{
    /**
     * The server's cap on citizens per colony.
     */
    public static final int MAX_CITIZENS_PER_COLONY = 250;

    private final Colony colony;
    private final Map<Integer, ICitizenData> citizens = new LinkedHashMap<>();
    private int housing;
    private int lastId;

    public CitizenManager(Colony colony)
    {
        this.colony = colony;
    }

    @Override
    public List<ICitizenData> getCitizens()
    {
        return new ArrayList<>(citizens.values());
    }

    @Override
    public ICitizenData getCivilian(int citizenId)
    {
        return citizens.get(citizenId);
    }

    @Override
    public int getCurrentCitizenCount()
    {
        return citizens.size();
    }

    /**
     * The beds of the colony's buildings.
     */
    public void setHousing(int housing)
    {
        this.housing = housing;
    }

    @Override
    public int getMaxCitizens()
    {
        return (int) Math.min(housing, maxCitizensFromResearch());
    }

    public double maxCitizensFromResearch()
    {
        return MAX_CITIZENS_PER_COLONY;
    }

    public CitizenData createAndRegisterCivilianData()
    {
        CitizenData data = new CitizenData(++lastId, colony);
        citizens.put(data.getId(), data);
        return data;
    }

    /**
     * Spawns the citizen's entity at the colony's centre and sets it up for its colony.
     */
    public EntityCitizen spawnOrCreateCivilian(ICitizenData data)
    {
        EntityCitizen entity = EntityCitizen.TYPE.m_20615_(colony.getWorld());
        entity.m_6034_(colony.getCenter().m_123341_(), colony.getCenter().m_123342_(), colony.getCenter().m_123343_());
        colony.getWorld().m_7967_(entity);
        entity.getCitizenColonyHandler().registerWithColony(colony.getID(), data.getId());
        return entity;
    }

    @Override
    public void removeCivilian(ICitizenData citizen)
    {
        citizens.remove(citizen.getId());
    }
}
