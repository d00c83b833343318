// Stand-in for the tax mod's colony lookup by id, in any world.
package net.machiavelli.minecolonytax.util;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;

public class ColonyLookup
{
    public static IColony byId(int colonyId)
    {
        return IColonyManager.getInstance().getAllColonies().stream().filter(colony -> colony.getID() == colonyId).findFirst().orElse(null);
    }
}
