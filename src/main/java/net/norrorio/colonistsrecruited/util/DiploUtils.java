package net.norrorio.colonistsrecruited.util;

import com.minecolonies.api.colony.IColony;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class DiploUtils {

    /**
     * Sets the two colonies' factions to ENEMY; does nothing if either has no faction or both
     * share one.
     */
    public static void SetFactionsHostile(IColony colony1, IColony colony2) {
        // Get factions of the two colonies
        RecruitsFaction faction1 = CRUtil.getFactionOfColony(colony1);
        RecruitsFaction faction2 = CRUtil.getFactionOfColony(colony2);

        // Check if both colonies have factions and they are different
        if (faction2 != null && faction1 != null && !faction1.equals(faction2)) {
            // Check the current relation status to avoid unnecessary changes
            RecruitsDiplomacyManager.DiplomacyStatus currentStatus = FactionEvents.recruitsDiplomacyManager.getRelation(faction1.stringID, faction2.stringID);
            
            // Set the diplomatic status to hostile (ENEMY) if they are not already enemies
            if (currentStatus != RecruitsDiplomacyManager.DiplomacyStatus.ENEMY) {
                // Only colony1's world is used for the update.
                FactionEvents.recruitsDiplomacyManager.setRelation(faction1.stringID, faction2.stringID, RecruitsDiplomacyManager.DiplomacyStatus.ENEMY, (ServerLevel) colony1.getWorld());
            }
        }
    }
    /**
     * Turns every ENEMY relation of the colony's faction into NEUTRAL; other statuses are
     * unchanged, and no faction means no change.
     */
    public static void MakeAllHostilesNeutral(IColony colony){

        //if the colony's faction is hostile towards another faction, set them to neutral.

        Collection<String> teamNames = colony.getWorld().m_6188_().m_83488_();

        RecruitsFaction colonyFaction = CRUtil.getFactionOfColony(colony);

        if(colonyFaction != null){
            for(String teamName : teamNames){
                if(!colonyFaction.getStringID().equals(teamName)){ //skip the faction itself
                    RecruitsDiplomacyManager.DiplomacyStatus currentStatus = FactionEvents.recruitsDiplomacyManager.getRelation(colonyFaction.stringID, teamName);
                    if(currentStatus == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY){
                        FactionEvents.recruitsDiplomacyManager.setRelation(colonyFaction.stringID, teamName , RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL, (ServerLevel) colony.getWorld());
                    }
                }
            }
        }
    }

    /**
     * Same as the colony overload, but for a faction given directly.
     */
    public static void MakeAllHostilesNeutral(RecruitsFaction faction, Level world){

        //if the faction is hostile towards another faction, set them to neutral.
        Collection<String> teamNames = world.m_6188_().m_83488_();

        for(String teamName : teamNames){
            if(!faction.getStringID().equals(teamName)){ //skip the faction itself
                RecruitsDiplomacyManager.DiplomacyStatus currentStatus = FactionEvents.recruitsDiplomacyManager.getRelation(faction.stringID, teamName);
                if(currentStatus == RecruitsDiplomacyManager.DiplomacyStatus.ENEMY){
                    FactionEvents.recruitsDiplomacyManager.setRelation(faction.stringID, teamName , RecruitsDiplomacyManager.DiplomacyStatus.NEUTRAL, (ServerLevel) world);
                }
            }
        }

    }


    /**
     * Allies are found by checking every scoreboard team for ALLY status; empty if the colony has
     * no faction.
     */
    public static List<RecruitsFaction> GetAllAlliesOfColony(IColony colony){
        //returns a list of all allied factions to this colony's faction.
        RecruitsFaction colonyFaction = CRUtil.getFactionOfColony(colony);
        List<RecruitsFaction> alliesList = new ArrayList<>();

        if(colonyFaction != null){
            Collection<String> teamNames = colony.getWorld().m_6188_().m_83488_();
            for(String teamName : teamNames){
                if(!colonyFaction.getStringID().equals(teamName)){ //skip the faction itself
                    //get this status and see if it is friendly.
                    RecruitsDiplomacyManager.DiplomacyStatus currentStatus = FactionEvents.recruitsDiplomacyManager.getRelation(colonyFaction.stringID, teamName);
                    if(currentStatus == RecruitsDiplomacyManager.DiplomacyStatus.ALLY){
                        // The faction lookup result is added as is, even if no faction has that
                        // id.
                        alliesList.add(FactionEvents.recruitsFactionManager.getFactionByStringID(teamName));
                    }
                }
            }
        }

        return alliesList;
    }
}
