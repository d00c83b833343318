// Stand-in for the tax mod's record of colonies by owner: each owner's colonies in creation
// order, and his first (primary) colony.
package net.machiavelli.minecolonytax;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;

public class FirstColonyTracker
{
    private static final Map<UUID, List<Integer>> PLAYER_COLONIES = new HashMap<>();
    private static final Map<UUID, Integer> FIRST_COLONIES = new HashMap<>();

    public static void onColonyCreated(IColony colony)
    {
        UUID owner = colony.getPermissions().getOwner();
        PLAYER_COLONIES.computeIfAbsent(owner, id -> new ArrayList<>()).add(colony.getID());
        FIRST_COLONIES.putIfAbsent(owner, colony.getID());
    }

    public static void onColonyDeleted(int colonyId)
    {
        PLAYER_COLONIES.values().forEach(colonies -> colonies.remove((Integer) colonyId));
        FIRST_COLONIES.values().remove(colonyId);
    }

    public static List<Integer> getPlayerColonies(UUID player)
    {
        return new ArrayList<>(PLAYER_COLONIES.getOrDefault(player, List.of()));
    }

    /**
     * The player's first colony, or -1 when he has none.
     */
    public static int getFirstColony(UUID player)
    {
        return FIRST_COLONIES.getOrDefault(player, -1);
    }

    public static UUID getFirstColonyOwner(int colonyId)
    {
        for (Map.Entry<UUID, Integer> entry : FIRST_COLONIES.entrySet())
        {
            if (entry.getValue() == colonyId)
            {
                return entry.getKey();
            }
        }
        return null;
    }

    public static boolean isFirstColony(UUID player, int colonyId)
    {
        return Objects.equals(FIRST_COLONIES.get(player), colonyId);
    }
}
