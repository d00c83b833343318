// Stand-in for the recruits mod's recruit events: allies and enemies by team and diplomacy.
package com.talhanation.recruits;

import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsPlayerUnitManager;
import net.minecraft.world.scores.Team;

public class RecruitEvents
{
    public static RecruitsPlayerUnitManager recruitsPlayerUnitManager = new RecruitsPlayerUnitManager();

    /**
     * Two teams are allies when they are the same team or their factions are allied.
     */
    public static boolean isAlly(Team team, Team otherTeam)
    {
        return team != null && otherTeam != null && (team.m_5758_().equals(otherTeam.m_5758_()) || relation(team, otherTeam) == DiplomacyStatus.ALLY);
    }

    public static boolean isEnemy(Team team, Team otherTeam)
    {
        return team != null && otherTeam != null && relation(team, otherTeam) == DiplomacyStatus.ENEMY;
    }

    private static DiplomacyStatus relation(Team team, Team otherTeam)
    {
        return FactionEvents.recruitsDiplomacyManager.getRelation(team.m_5758_(), otherTeam.m_5758_());
    }
}
