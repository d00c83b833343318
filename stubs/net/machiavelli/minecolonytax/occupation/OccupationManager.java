// Stand-in for the tax mod's occupations: a colony whose taxes go to an occupier, until its
// original owner reclaims it.
package net.machiavelli.minecolonytax.occupation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OccupationManager
{
    private static final Map<Integer, UUID> ORIGINAL_OWNERS = new HashMap<>();

    public static boolean reclaimByOriginalOwner(int colonyId, UUID player)
    {
        return player.equals(ORIGINAL_OWNERS.get(colonyId)) && ORIGINAL_OWNERS.remove(colonyId) != null;
    }
}
