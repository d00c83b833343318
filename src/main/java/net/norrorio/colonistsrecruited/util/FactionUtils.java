/*
 * Creates recruits factions and moves players in and out of them, keeping four things in step: the
 * server scoreboard team, the faction manager's member list, the per-faction player and NPC counts
 * kept through FactionEvents, and the team membership of the player's recruit entities. Every
 * public operation but the membership check first resolves the player's name through the server's
 * profile cache and does nothing to the faction when the cache or profile is missing. Adding a
 * player who already belongs to some faction first runs the removal path for that faction. Changes
 * are written out through the faction manager's save.
 */
package net.norrorio.colonistsrecruited.util;

import com.mojang.authlib.GameProfile;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.Main;
import com.talhanation.recruits.config.RecruitsServerConfig;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import org.jetbrains.annotations.NotNull;

public class FactionUtils
{
    /**
     * Collects recruits whose owner UUID matches, scanning only the entities of the given level,
     * so recruits in other levels are never counted or moved; the owner null check guards the UUID
     * comparison.
     */
    private static List<AbstractRecruitEntity> getRecruitsOfPlayer(UUID player_uuid, ServerLevel level)
    {
        List<AbstractRecruitEntity> list = new ArrayList<>();
        for (Entity entity : level.m_142646_().m_142273_())
        {
            if (entity instanceof AbstractRecruitEntity recruit)
            {
                if ((recruit.getOwner() != null && recruit.getOwnerUUID().equals(player_uuid)))
                {
                    list.add(recruit);
                }
            }
        }

        return list;
    }
    /**
     * Builds a faction whose scoreboard team, faction ID and display name all equal teamName, with
     * the leader as its only player member.
     */
    public static void createFaction(@NotNull ServerLevel level, String teamName, UUID leaderUUID)
    {
        MinecraftServer server = level.m_7654_();

        PlayerTeam team = server.m_129896_().m_83489_(teamName);

        // Serialized tag of a fresh item stack, handed to addTeam as the faction's item data.
        CompoundTag nbt = Items.f_42667_.m_7968_().serializeNBT();


        // Checks run only when no scoreboard team of that name exists; each failed check only logs
        // and returns, so nothing is created.
        if(team == null)
        {

            // An empty name passes this length check (0 is not over 32) and is caught by the next
            // one.
            if (teamName.length() > 32)
            {
                Main.LOGGER.info("Team name too long");
                return;
            }
            if (teamName.isEmpty())
            {
                Main.LOGGER.info("Team name empty");
                return;
            }
            if (FactionEvents.recruitsFactionManager.isNameInUse(teamName))
            {
                Main.LOGGER.info("Team name is already used");
                return;
            }
            GameProfileCache cache = server.m_129927_();

            if (cache != null)
            {

                // Without a cached profile for the leader the method ends silently, with no team
                // created and nothing logged.
                Optional<GameProfile> gameprofile = cache.m_11002_(leaderUUID);
                if (gameprofile.isPresent())
                {
                    String leaderName = gameprofile.get().getName();
                    Scoreboard scoreboard = server.m_129896_();
                    PlayerTeam newTeam = scoreboard.m_83492_(teamName);
                    newTeam.m_83353_(Component.m_237113_(teamName));
                    newTeam.m_83351_(ChatFormatting.WHITE);
                    // Friendly fire is enabled only when both the global team setting and its
                    // friendly-fire setting are true; the same pairing applies to seeing invisible
                    // teammates.
                    newTeam.m_83355_(RecruitsServerConfig.GlobalTeamSetting.get() && RecruitsServerConfig.GlobalTeamFriendlyFireSetting.get());
                    newTeam.m_83362_(RecruitsServerConfig.GlobalTeamSetting.get() && RecruitsServerConfig.GlobalTeamSeeFriendlyInvisibleSetting.get());
                    // Order matters: the scoreboard team must exist before the leader joins it,
                    // and the faction must be registered before its data, member list and recruits
                    // are updated.
                    server.m_129896_().m_6546_(leaderName, newTeam);
                    FactionEvents.recruitsFactionManager.addTeam(teamName, teamName, leaderUUID, teamName, nbt, (byte) 0, ChatFormatting.WHITE);
                    FactionEvents.addPlayerToData(level, teamName, 1, leaderName);
                    RecruitsFaction createdFactionForMember = FactionEvents.recruitsFactionManager.getFactionByStringID(teamName);
                    if (createdFactionForMember != null)
                    {
                        createdFactionForMember.addMember(leaderUUID, leaderName);
                    }

                    // The recruit count added to the faction's NPC data equals the number of
                    // recruits moved into the new team, e.g. 4 recruits adds 4.
                    List<AbstractRecruitEntity> recruits = getRecruitsOfPlayer(leaderUUID, level);
                    int recruitCount = recruits.size();
                    FactionEvents.addNPCToData(level, teamName, recruitCount);
                    FactionEvents.addRecruitToTeam(recruits, newTeam, level);
                    Main.LOGGER.info("The new Team {} has been created by {}.", teamName, leaderName);
                    FactionEvents.recruitsFactionManager.save(server.m_129783_());
                }
            }
            else
            {
                Main.LOGGER.info("cache is null");
            }

        }
        else
        {
            Main.LOGGER.info("Team already exists!");
        }
    }
    public static void addPlayerToFaction(UUID playerID, String teamName, ServerLevel level)
    {
        MinecraftServer server = level.m_7654_();

        GameProfileCache cache = server.m_129927_();
        if(cache != null)
        {
            Optional<GameProfile> gameProfile = cache.m_11002_(playerID);
            // An unknown player is ignored without a log entry.
            if(gameProfile.isPresent()){

                String playerName = gameProfile.get().getName();

                PlayerTeam playerTeam = server.m_129896_().m_83489_(teamName);
                RecruitsFaction recruitsFaction = FactionEvents.recruitsFactionManager.getFactionByStringID(teamName);


                //player can only be in one team in recruits
                //therefore we check if the player is not already another team member
                if(isPlayerAlreadyInOtherFaction(playerID))
                {
                    //first remove player from other team
                    String otherTeamName = Objects.requireNonNull(CRUtil.getFactionOfPlayer(playerID)).getStringID();
                    // A member of this faction already is left as he is.
                    if (otherTeamName.equals(teamName))
                    {
                        return;
                    }
                    // If the player leads the other faction, this removal deletes that whole team
                    // rather than just the player.
                    removePlayerFromFaction(playerID, otherTeamName, level);
                }


                //check for playerTeam to be not null
                if (playerTeam != null)
                {
                    server.m_129896_().m_6546_(playerName, playerTeam);
                    assert recruitsFaction != null;  //should not be null like ever, since the playerTeam not null!
                    recruitsFaction.addMember(playerID, playerName);
                    FactionEvents.addPlayerToData(level, teamName, 1, playerName);
                    // The player's current recruits in this level are counted into the faction's
                    // NPC data, e.g. 2 recruits adds 2.
                    int recruits = getRecruitsOfPlayer(playerID, level).size();
                    FactionEvents.addNPCToData(level, teamName, recruits);
                    FactionEvents.serverSideUpdateTeam(level);
                    FactionEvents.notifyFactionMembers(level, recruitsFaction, 9, playerName);
                    FactionEvents.recruitsFactionManager.save(server.m_129783_());
                }
                else
                {
                    Main.LOGGER.error("Can not add {} to Team, because {} does not exist!", playerName, teamName);
                }

            }
        }
    }

    public static void removePlayerFromFaction(UUID playerID, String teamName, ServerLevel level)
    {
        MinecraftServer server = level.m_7654_();

        GameProfileCache cache = server.m_129927_();
        if(cache != null)
        {
            Optional<GameProfile> gameProfile = cache.m_11002_(playerID);
            if(gameProfile.isPresent())
            {
                String playerName = gameProfile.get().getName();

                PlayerTeam playerTeam = server.m_129896_().m_83489_(teamName);


                RecruitsFaction recruitsFaction = FactionEvents.recruitsFactionManager.getFactionByStringID(teamName);

                // Stays false when the faction is unknown, so a missing faction is treated as a
                // plain member removal.
                boolean isLeader = false;
                if(recruitsFaction != null)
                {
                    isLeader = recruitsFaction.getTeamLeaderUUID().equals(playerID);
                }

                // The NPC count is reduced before the team check, so it is lowered even when the
                // scoreboard team is missing; 3 recruits passes -3.
                int recruits = getRecruitsOfPlayer(playerID, level).size();
                FactionEvents.addNPCToData(level, teamName, -recruits);   //addNPCToData expects recruits to be negative, when removing
                if(playerTeam != null)
                {
                    if(isLeader)
                    {
                        // Removing the leader dissolves the whole team instead of removing one
                        // member.
                        FactionEvents.removeTeam(level, teamName);
                        return;
                    }
                    else
                    {
                        // Scoreboard membership, faction member list, player count and recruits'
                        // team are all undone for a non-leader.
                        server.m_129896_().m_6519_(playerName, playerTeam);
                        assert recruitsFaction != null;  //should not be null like ever, since the playerTeam not null!
                        recruitsFaction.removeMember(playerName);
                        FactionEvents.addPlayerToData(level, teamName, -1, playerName);
                        removeRecruitFromTeam(teamName, playerID, level);
                        return;
                    }

                }
                else
                {
                    Main.LOGGER.error("Can not remove {} from Team, because {} does not exist!", playerName, teamName);
                    FactionEvents.serverSideUpdateTeam(level);

                }

            }
        }
        // Reached only when the cache is null, the profile is absent, or the scoreboard team is
        // missing, since both removal branches above return first.
        FactionEvents.recruitsFactionManager.save(server.m_129783_());
    }
    /**
     * Scans every faction's member list and returns on the first UUID match, so it reports
     * membership in any faction, not only a different one.
     */
    public static boolean isPlayerAlreadyInOtherFaction(UUID playerID)
    {
        for (RecruitsFaction recruitsFaction : FactionEvents.recruitsFactionManager.getFactions())
        {
            for (RecruitsPlayerInfo rPlayerInfo : recruitsFaction.getMembers())
            {
                if (rPlayerInfo.getUUID().equals(playerID))
                {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Takes the team from the level's own scoreboard and does nothing when no team of that name
     * exists; only recruits in this level are detached.
     */
    public static void removeRecruitFromTeam(String teamName, UUID playerID, ServerLevel level)
    {
        List<AbstractRecruitEntity> recruits = getRecruitsOfPlayer(playerID, level);
        Team team = level.m_6188_().m_83489_(teamName);
        if(team != null)
        {
            FactionEvents.removeRecruitFromTeam(recruits, team, level);
        }
    }

}
