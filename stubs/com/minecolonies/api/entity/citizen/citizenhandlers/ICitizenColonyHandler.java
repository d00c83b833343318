// Stand-in for the colony mod's handler that ties a citizen entity to its colony.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.colony.IColony;

public interface ICitizenColonyHandler
{
    void registerWithColony(int colonyId, int citizenId);

    IColony getColony();

    IColony getColonyOrRegister();

    int getColonyId();

    void onCitizenRemoved();
}
