// Stand-in for the colony mod's town hall; its client view knows its colony.
package com.minecolonies.core.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.IColony;

public class BuildingTownHall
{
    public static class View
    {
        private final IColony colony;

        public View(IColony colony)
        {
            this.colony = colony;
        }

        public IColony getColony()
        {
            return colony;
        }
    }
}
