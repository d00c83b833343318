// Stand-in for the recruits mod's count of each player's recruits.
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RecruitsPlayerUnitManager
{
    private final Map<UUID, Integer> recruitCounts = new HashMap<>();

    public int getRecruitCount(UUID player)
    {
        return recruitCounts.getOrDefault(player, 0);
    }

    public void addRecruits(UUID player, int count)
    {
        recruitCounts.merge(player, count, Integer::sum);
    }
}
