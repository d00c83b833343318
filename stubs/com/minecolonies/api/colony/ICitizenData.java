// Stand-in for the colony mod's data of one citizen.
package com.minecolonies.api.colony;

import java.util.Optional;

import com.minecolonies.api.colony.jobs.IJob;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;

public interface ICitizenData
{
    int getId();

    IColony getColony();

    IJob getJob();

    void setJob(IJob job);

    Optional<AbstractEntityCitizen> getEntity();

    void setEntity(AbstractEntityCitizen entity);

    ICitizenHappinessHandler getCitizenHappinessHandler();

    void markDirty(int time);
}
