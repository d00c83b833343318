// Stand-in for the colony mod's town hall window: one page of it, over the town hall's view.
package com.minecolonies.core.client.gui.townhall;

import com.ldtteam.blockui.views.View;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

public abstract class AbstractWindowTownHall extends View
{
    protected final BuildingTownHall.View building;

    protected AbstractWindowTownHall(BuildingTownHall.View townHall, String page)
    {
        super(page);
        this.building = townHall;
    }
}
