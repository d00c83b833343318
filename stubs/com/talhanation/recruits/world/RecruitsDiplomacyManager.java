// Stand-in for the recruits mod's diplomacy manager: the relation of each pair of factions,
// NEUTRAL unless set, the same both ways.
package com.talhanation.recruits.world;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;

public class RecruitsDiplomacyManager
{
    public enum DiplomacyStatus
    {
        NEUTRAL, ALLY, ENEMY
    }

    private final Map<Set<String>, DiplomacyStatus> relations = new HashMap<>();

    public DiplomacyStatus getRelation(String team, String otherTeam)
    {
        return relations.getOrDefault(pair(team, otherTeam), DiplomacyStatus.NEUTRAL);
    }

    public void setRelation(String team, String otherTeam, DiplomacyStatus status, ServerLevel level)
    {
        relations.put(pair(team, otherTeam), status);
    }

    private static Set<String> pair(String team, String otherTeam)
    {
        return new HashSet<>(List.of(team, otherTeam));
    }

    public void removeRelations(String team)
    {
        relations.keySet().removeIf(pair -> pair.contains(team));
    }
}
