// Stand-in for the colony mod's citizen data: id, colony, job, entity and happiness.
package com.minecolonies.core.colony;

import java.util.Optional;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;

public class CitizenData implements ICitizenData
{
    private final int id;
    private final IColony colony;
    private final CitizenHappinessHandler happinessHandler = new CitizenHappinessHandler();
    private IJob job;
    private AbstractEntityCitizen entity;
    private boolean dirty;

    public CitizenData(int id, IColony colony)
    {
        this.id = id;
        this.colony = colony;
    }

    @Override
    public int getId()
    {
        return id;
    }

    @Override
    public IColony getColony()
    {
        return colony;
    }

    @Override
    public IJob getJob()
    {
        return job;
    }

    @Override
    public void setJob(IJob job)
    {
        this.job = job;
    }

    @Override
    public Optional<AbstractEntityCitizen> getEntity()
    {
        return Optional.ofNullable(entity);
    }

    @Override
    public void setEntity(AbstractEntityCitizen entity)
    {
        this.entity = entity;
    }

    @Override
    public ICitizenHappinessHandler getCitizenHappinessHandler()
    {
        return happinessHandler;
    }

    @Override
    public void markDirty(int time)
    {
        dirty = true;
    }

    public boolean isDirty()
    {
        return dirty;
    }
}
