// Stand-in for the colony mod's citizen manager of a colony.
package com.minecolonies.api.colony;

import java.util.List;

public interface ICitizenManager
{
    List<ICitizenData> getCitizens();

    ICitizenData getCivilian(int citizenId);

    int getCurrentCitizenCount();

    int getMaxCitizens();

    void removeCivilian(ICitizenData citizen);
}
