// Stand-in for the tax mod's guard of colony tiers: a first colony cannot change hands.
package net.machiavelli.minecolonytax.permissions;

import com.minecolonies.api.colony.IColony;
import net.machiavelli.minecolonytax.FirstColonyTracker;

public class ColonyTierGuard
{
    public static boolean canTransferOwnership(IColony colony)
    {
        return !FirstColonyTracker.isFirstColony(colony.getPermissions().getOwner(), colony.getID());
    }

    public static String getTransferDenialReason(IColony colony)
    {
        return canTransferOwnership(colony) ? null : "a Primary colony cannot change hands";
    }
}
