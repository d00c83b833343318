// Stand-in for the recruits mod's faction events: the faction and diplomacy managers, and the
// helpers that keep factions, their scoreboard teams and their counts in step.
package com.talhanation.recruits;

import java.util.List;

import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsFactionManager;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

public class FactionEvents
{
    public static RecruitsFactionManager recruitsFactionManager = new RecruitsFactionManager();
    public static RecruitsDiplomacyManager recruitsDiplomacyManager = new RecruitsDiplomacyManager();

    /**
     * A leader's edit of his faction: the faction and its team take the edited name and colours.
     * The cost is paid from a purse that the stand-in does not keep.
     */
    public static void modifyTeam(ServerLevel level, String stringID, RecruitsFaction editedTeam, ServerPlayer serverPlayer, int cost)
    {
        RecruitsFaction faction = recruitsFactionManager.getFactionByStringID(stringID);
        PlayerTeam team = level.m_6188_().m_83489_(stringID);
        if (faction != null && team != null)
        {
            faction.applyEdit(editedTeam);
            team.m_83353_(Component.m_237113_(editedTeam.getTeamDisplayName()));
            team.m_83351_(ChatFormatting.m_126647_(editedTeam.getTeamColor()));
            recruitsFactionManager.save(level);
        }
    }

    public static void addPlayerToData(ServerLevel level, String teamName, int count, String playerName)
    {
        RecruitsFaction faction = recruitsFactionManager.getFactionByStringID(teamName);
        if (faction != null)
        {
            faction.addPlayers(count);
        }
    }

    public static void addNPCToData(ServerLevel level, String teamName, int count)
    {
        RecruitsFaction faction = recruitsFactionManager.getFactionByStringID(teamName);
        if (faction != null)
        {
            faction.addNPCs(count);
        }
    }

    public static void addRecruitToTeam(List<AbstractRecruitEntity> recruits, Team team, ServerLevel level)
    {
        for (AbstractRecruitEntity recruit : recruits)
        {
            level.m_6188_().m_6546_(recruit.m_20149_(), (PlayerTeam) team);
        }
    }

    public static void removeRecruitFromTeam(List<AbstractRecruitEntity> recruits, Team team, ServerLevel level)
    {
        for (AbstractRecruitEntity recruit : recruits)
        {
            if (recruit.m_5647_() == team)
            {
                level.m_6188_().m_83495_(recruit.m_20149_());
            }
        }
    }

    /**
     * Dissolves a faction: its team, its entry and its relations.
     */
    public static void removeTeam(ServerLevel level, String teamName)
    {
        PlayerTeam team = level.m_6188_().m_83489_(teamName);
        if (team != null)
        {
            level.m_6188_().m_83475_(team);
        }
        recruitsFactionManager.removeTeam(teamName);
        recruitsDiplomacyManager.removeRelations(teamName);
        recruitsFactionManager.save(level);
    }

    /**
     * Sends the teams to the clients; no client runs here.
     */
    public static void serverSideUpdateTeam(ServerLevel level)
    {
    }

    /**
     * Tells the online members of a faction what happened; 9 is a player joining.
     */
    public static void notifyFactionMembers(ServerLevel level, RecruitsFaction faction, int action, String playerName)
    {
        String what = action == 9 ? " joined the faction " : " changed the faction ";
        for (var member : faction.getMembers())
        {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(member.getUUID());
            if (player != null)
            {
                player.m_213846_(Component.m_237113_(playerName + what + faction.getTeamDisplayName()));
            }
        }
    }
}
