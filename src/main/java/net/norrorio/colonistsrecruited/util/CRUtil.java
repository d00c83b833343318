package net.norrorio.colonistsrecruited.util;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.Main;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.norrorio.colonistsrecruited.Config;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Team;

public class CRUtil {

    /**
     * Linear scan over every faction and member; returns the first faction listing the player, or
     * null if none does.
     */
    public static RecruitsFaction getFactionOfPlayer(UUID playerID){
        for(RecruitsFaction recruitsFaction: FactionEvents.recruitsFactionManager.getFactions()){
            for(RecruitsPlayerInfo playerInfo : recruitsFaction.getMembers()){
                if(playerInfo.getUUID().equals(playerID)){
                    return recruitsFaction;
                }
            }
        }

        return null;
    }


    /**
     * Returns the colony's owner, or for an abandoned colony the first officer whose tracked
     * colonies include this one; null if no officer qualifies.
     */
    public static UUID getOwnerOfColony(IColony colony){
        String ownerName = colony.getPermissions().getOwnerName();

        // "[abandoned]" is the owner-name marker this method treats as having no live owner.
        if(ownerName.equals("[abandoned]")){

            //this colony has abandoned ownership.
            //just find the officer who has this colony in their firstcolonytracker.
            for(ColonyPlayer player : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())){
               if( FirstColonyTracker.getPlayerColonies(player.getID()).contains(colony.getID())){
                   return player.getID();
               }
            }

            return null;
        }
        return colony.getPermissions().getOwner();
    }

    /**
     * Null when the owner cannot be resolved or belongs to no faction.
     */
    public static RecruitsFaction getFactionOfColony(IColony colony){
        return getFactionOfPlayer(getOwnerOfColony(colony));
    }


    /**
     * Collects every colony tracked for every member, keeping each id once even if two members
     * both track it; order follows member order.
     */
    public static List<Integer> getColoniesInFaction(RecruitsFaction faction){
        List<Integer> colonyList = new ArrayList<>();

        for(RecruitsPlayerInfo playerInfo : faction.getMembers()){
            List<Integer> playerColonies = FirstColonyTracker.getPlayerColonies(playerInfo.getUUID());

            for (Integer colonyID : playerColonies) {
                if (!colonyList.contains(colonyID)) {
                    colonyList.add(colonyID);
                }
            }
        }
        return colonyList;
    }

    /**
     * For each primary, or each colony whose owner tracks no colonies, with no faction:
     * independents get a new faction named after the colony, vassals join their overlord's
     * faction.
     */
    public static void handleFactionlessPrimaries(Level world){
        //find any colonies that dont have a faction.
        //if they are a first colony, create a faction for them.
        Main.LOGGER.error("CRUTIL handleFactionlessPrimaries");

        for(IColony colony : IColonyManager.getInstance().getAllColonies()) {
            Main.LOGGER.error("handling colony ID: "+colony.getID());
            UUID colonyOwnerID = CRUtil.getOwnerOfColony(colony);

            // A colony whose owner can't be resolved is skipped. The second test also covers
            // colonies whose owner has nothing tracked, so untracked colonies are treated as
            // primaries here.
            if(colonyOwnerID != null && (isAFirstColony(colony.getID()) || FirstColonyTracker.getPlayerColonies(colonyOwnerID).isEmpty())){
                if (CRUtil.getFactionOfColony(colony) == null) {
                    Main.LOGGER.error("colony is factionless primary");
                    //this is a primary, and it does not have a faction.
                        if (!VassalManager.isColonyVassal(colony.getID())) {
                            Main.LOGGER.error("colony is a factionless independent");
                            //make a faction for this colony and assign its owner as the faction owner.
                            FactionUtils.createFaction((ServerLevel) world, colony.getName().replaceAll(" ", ""), colonyOwnerID);
                            // Re-read after creation; null means creation did not produce a
                            // faction reachable through the owner, which is logged below.
                            RecruitsFaction primaryFaction = getFactionOfColony(colony);
                            if(primaryFaction != null) {
                                Main.LOGGER.error("fresh faction found, assigning officers");
                                //assign officers to the faction.
                                for (ColonyPlayer officer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())) {
                                    // The owner is skipped because createFaction already made them
                                    // the owner.
                                    if (!officer.getID().equals(colonyOwnerID)) {
                                        RecruitsFaction wrongFaction = getFactionOfPlayer(officer.getID());
                                        if (wrongFaction != null) {
                                            // An officer is removed from any other faction before
                                            // joining, since membership lookups return only the
                                            // first faction found.
                                            FactionUtils.removePlayerFromFaction(officer.getID(), wrongFaction.stringID, (ServerLevel) world);
                                        }
                                        FactionUtils.addPlayerToFaction(officer.getID(), primaryFaction.getStringID(), (ServerLevel) world);
                                    }
                                }

                                Main.LOGGER.error("assigning citizens");
                                //assign all citizens/guards to new faction
                                for (AbstractEntityCitizen citizen : getAllCitizenInColony(colony)){

                                    // A citizen already on a team is only moved when that team's
                                    // display name matches the faction; citizens on other teams
                                    // are left alone.
                                    if(citizen.m_5647_() != null) {
                                        if (Objects.equals(primaryFaction.getTeamDisplayName(), citizen.m_5647_().m_5758_())) {
                                            removeCitizenFromTeam(citizen);
                                            addCitizenToFaction(citizen, primaryFaction, (ServerLevel)world);
                                        }
                                    }

                                    // Checked again after the block above, so a citizen just
                                    // removed and re-added is not added twice unless the add
                                    // failed.
                                    if(citizen.m_5647_() == null){
                                        addCitizenToFaction(citizen, primaryFaction, (ServerLevel)world);

                                    }
                                }

                            } else {
                                Main.LOGGER.error("Failed to create faction for independent colony: {}", colony.getName());
                            }

                        } else {
                            Main.LOGGER.error("colony is a factionless vassal");
                            //this is a factionless vassal, put it into its overlord's faction.
                            RecruitsFaction overlordFaction = CRUtil.getFactionOfPlayer(VassalManager.getVassalOverlordUUID(colony.getID()));
                            if(overlordFaction!= null){
                                // The vassal's owner joins the overlord's faction directly; no
                                // faction is created for vassals.
                                FactionUtils.addPlayerToFaction(colonyOwnerID, overlordFaction.getStringID(), (ServerLevel) world);

                                //assign officers to the faction.
                                for (ColonyPlayer officer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())) {
                                    if (!officer.getID().equals(colonyOwnerID)) {
                                        RecruitsFaction wrongFaction = getFactionOfPlayer(officer.getID());
                                        if (wrongFaction != null) {
                                            FactionUtils.removePlayerFromFaction(officer.getID(), wrongFaction.stringID, (ServerLevel) world);
                                        }
                                        FactionUtils.addPlayerToFaction(officer.getID(), overlordFaction.getStringID(), (ServerLevel) world);
                                    }
                                }

                                //assign all citizens/guards to new faction
                                for (AbstractEntityCitizen citizen : getAllCitizenInColony(colony)){

                                    if(citizen.m_5647_() != null) {
                                        if (Objects.equals(overlordFaction.getTeamDisplayName(), citizen.m_5647_().m_5758_())) {
                                            removeCitizenFromTeam(citizen);
                                            addCitizenToFaction(citizen, overlordFaction, (ServerLevel)world);
                                        }
                                    }

                                    if(citizen.m_5647_() == null){
                                        addCitizenToFaction(citizen, overlordFaction, (ServerLevel)world);

                                    }

                                }
                                // Only runs after the owner joined the faction, so the faction
                                // lookup inside it finds one.
                                setColonyColorToFactionColor(colony);
                            } else{
                                Main.LOGGER.error("Overlord faction couldn't be found for colony: {}", colony.getName());
                            }
                        }
                }
            }
        }

    }

    /**
     * For each non-primary with a known owner who tracks colonies, moves officers and citizens
     * into the faction of the owner's first colony.
     */
    public static void handleFactionlessSecondaries(Level world){
        //find any secondaries that dont have a faction.
        //if their player has a primary, assign them to this primary's faction.

        Main.LOGGER.error("CRUTIL handleFactionlessSecondaries");
        for (IColony colony : IColonyManager.getInstance().getAllColonies()) {
            Main.LOGGER.error("handling colony ID:"+ colony.getID());
            UUID ownerID = getOwnerOfColony(colony);
            if (!isAFirstColony(colony.getID()) && ownerID != null) { //if we know that this colony is a secondary
                // the owner can be null, e.g. for abandoned colonies without a tracked officer.

                if (!FirstColonyTracker.getPlayerColonies(ownerID).isEmpty()){
                    Main.LOGGER.error("colony is a secondary");
                    IColony primaryColony = ColonyLookup.byId(FirstColonyTracker.getFirstColony(ownerID));
                    if (primaryColony != null) {
                        Main.LOGGER.error("Primary found");
                        RecruitsFaction primaryColonyFaction = getFactionOfColony(primaryColony);
                        if (primaryColonyFaction != null) {
                            Main.LOGGER.error("Primary faction found");
                            //now assign all officers to be in this faction.
                            for (ColonyPlayer officer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())) {
                                if (!officer.getID().equals(ownerID)) {
                                    RecruitsFaction officerFaction = getFactionOfPlayer(officer.getID());
                                    // Officers already in the primary faction stay; those in
                                    // another faction are removed first.
                                    if (officerFaction != null && !officerFaction.equals(primaryColonyFaction)) {
                                        FactionUtils.removePlayerFromFaction(officer.getID(), officerFaction.stringID, (ServerLevel) world);
                                    }
                                    // Re-queried so an officer just removed, or never in a
                                    // faction, is added; one still in a faction is not added
                                    // again.
                                    if (getFactionOfPlayer(officer.getID()) == null) {
                                        FactionUtils.addPlayerToFaction(officer.getID(), primaryColonyFaction.getStringID(), (ServerLevel) world);

                                    }
                                }
                            }

                            Main.LOGGER.error("Handling citizens");
                            //now assign citizens
                            for(AbstractEntityCitizen citizen : getAllCitizenInColony(colony)){
                                if(citizen.m_5647_() != null) {
                                    if (Objects.equals(primaryColonyFaction.getTeamDisplayName(), citizen.m_5647_().m_5758_())) {
                                        removeCitizenFromTeam(citizen);
                                        addCitizenToFaction(citizen, primaryColonyFaction, (ServerLevel) world);
                                    }
                                }

                                if(citizen.m_5647_() == null){
                                    addCitizenToFaction(citizen, primaryColonyFaction, (ServerLevel) world);

                                }

                            }
                            // Reached only when the primary faction exists, but the colour comes
                            // from this colony's own faction lookup.
                            setColonyColorToFactionColor(colony);

                        }
                    }
                }
            }
        }

    }

    /**
     * Any faction colony whose owner is not the faction leader is vassalized under the leader
     * unless already a vassal; 10 and 0 are passed through as they stand.
     */
    public static void setSecondariesAsVassals(){
        Main.LOGGER.error("CRUTIL setSecondariesAsVassals");
        for (IColony colony : IColonyManager.getInstance().getAllColonies()) {

            RecruitsFaction overlordFaction = getFactionOfColony(colony);
            if(overlordFaction != null && getOwnerOfColony(colony) != null) {
                // The owner is looked up twice; both calls resolve the same way within one pass.
                if (!overlordFaction.teamLeaderID.equals(getOwnerOfColony(colony))) {
                    if (!VassalManager.isColonyVassal(colony.getID())) {
                        VassalManager.forceVassalize(colony, overlordFaction.teamLeaderID, 10, 0);
                    }
                }
            }
        }
    }

    /**
     * Only citizens with a loaded entity are returned; unloaded citizens are skipped.
     */
    public static List<AbstractEntityCitizen> getAllCitizenInColony(IColony colony){
        List<AbstractEntityCitizen> citizenList = new ArrayList<>();
        for(ICitizenData citizenData : colony.getCitizenManager().getCitizens()){
            if(citizenData.getEntity().isPresent()){
                citizenList.add(citizenData.getEntity().get());
            }
        }
        return citizenList;
    }

    public static void addCitizenToFaction(AbstractEntityCitizen citizen, RecruitsFaction faction, ServerLevel level){
        String teamName = faction.getStringID();
        PlayerTeam playerteam = level.m_6188_().m_83489_(teamName);
        // Adding is attempted only when the team exists; a missing team or a failed add both just
        // log a warning.
        boolean added = playerteam != null && level.m_6188_().m_6546_(citizen.m_20149_(), playerteam);
        if (!added) {
            Main.LOGGER.warn("Unable to add mob to team \"{}\" (that team probably doesn't exist)", teamName);
        }
    }

    /**
     * No-op for a citizen without a team.
     */
    public static void removeCitizenFromTeam(AbstractEntityCitizen citizen){
        Team team = citizen.m_5647_();
        if (team != null) {
            citizen.m_9236_().m_6188_().m_83495_(citizen.m_20149_());
        }
    }
    public static List<Integer> getAllVassalsOfOverlord(UUID overlordID){

        List<Integer> vassalIDList = new ArrayList<>();

        for(IColony colony : IColonyManager.getInstance().getAllColonies()){
            if(VassalManager.isColonyVassal(colony.getID())){
                // Only called for vassals, so an overlord id is expected to be present.
                if(VassalManager.getVassalOverlordUUID(colony.getID()).equals(overlordID)){
                    //get vassals of this overlord
                    vassalIDList.add(colony.getID());
                }
            }
        }

        return vassalIDList;
    }

    /**
     * Returns the team whose entries contain the citizen, otherwise runs both repair passes and
     * still returns null; callers must re-query to see the result.
     */
    public static Team getCitizenTeam(AbstractEntityCitizen citizen){
        // Throws if the level has no server.
        for(Team team : Objects.requireNonNull(citizen.m_9236_().m_7654_()).m_129896_().m_83491_()){
            if(team.m_6809_().contains(citizen.m_20149_())){
                return team;
            }
        }

        //citizen is not in any team.

        //lets just try to handle any potential errors
        //try first colonies, if some are still not done.
        handleFactionlessPrimaries(citizen.m_9236_());

        //try secondaries.
        handleFactionlessSecondaries(citizen.m_9236_());

        return null;

    }

    /**
     * False if the player owns any colony, or is an officer of a primary whose owner does not
     * track the colony to join; true otherwise.
     */
    public static boolean canPlayerBeOfficer(UUID playerID, int colonyToJoinID){
        //You may not be an officer of the colony if:
        // you own a colony
        // you are an officer of a primary whose owner does not own the colony to join

        Main.LOGGER.error("CRUTIL canPlayerBeOfficer");


        for(IColony colony : IColonyManager.getInstance().getAllColonies()){
            Main.LOGGER.error("checking colony"+ colony.getID());


            UUID owner = CRUtil.getOwnerOfColony(colony);
            //if there's a colony that this player owns, they can not be an officer elsewhere.
            if(owner != null) {
                if (owner.equals(playerID)) {
                    Main.LOGGER.error("found colony ownership, this player can't be officer");
                    return false;
                }
            }

            //only check for primaries here.
            if(isAFirstColony(colony.getID())){
                Main.LOGGER.error("found a primary colony");
                //these are the primary colonies.
                for(ColonyPlayer officer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())){
                    Main.LOGGER.error("checking officers");
                    // An officer of a primary may still join colonies belonging to that primary's
                    // owner.
                    if(officer.getID().equals(playerID) && !FirstColonyTracker.getPlayerColonies(CRUtil.getOwnerOfColony(colony)).contains(colonyToJoinID)){
                        //allowed only if the colony to join belongs to the owner of this primary.
                        Main.LOGGER.error("this player is officer of a primary, cannot be an officer at an unassociated primary");
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * False when the player is an officer of any primary they do not themselves own.
     */
    public static boolean canPlayerBeMayor(UUID playerID){
        //an officer of a primary they don't own can not become a mayor.
        for(IColony colony : IColonyManager.getInstance().getAllColonies()){
            if(isAFirstColony(colony.getID())){
                for(ColonyPlayer officer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())){
                    if(officer.getID().equals(playerID) && !playerID.equals(CRUtil.getOwnerOfColony(colony))){
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * Nonzero only for first colonies: recruits of the owner plus each officer, times
     * Config.RecruitCost; e.g. 3 + 2 + 1 recruits at cost 5 gives 30.
     */
    public static int getRecruitCost(IColony colony){
        //this code gets the recruit cost of a colony from the amount of recruits.
        int totalCost = 0;

        // Uses the permissions owner directly, so an abandoned colony is not resolved through its
        // officers here.
        if(FirstColonyTracker.isFirstColony(colony.getPermissions().getOwner(), colony.getID())){
            //count the recruits of the colony owner and of every officer.
            totalCost = RecruitEvents.recruitsPlayerUnitManager.getRecruitCount(colony.getPermissions().getOwner());

            for(ColonyPlayer player : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())){
                totalCost += RecruitEvents.recruitsPlayerUnitManager.getRecruitCount(player.getID());
            }

        }
        return totalCost * Config.RecruitCost;
    }

    /**
     * A colony is a first colony exactly when the tracker records an owner for it.
     */
    public static boolean isAFirstColony(int colonyID){
        return FirstColonyTracker.getFirstColonyOwner(colonyID) != null;
    }

    /**
     * Null if the player is an officer of no colony; with several, the first in iteration order
     * is used.
     */
    public static UUID getMayorOfPlayer(UUID playerID){
        IColony playerColony = IColonyManager.getInstance().getAllColonies().stream()
                .filter(colony -> colony.getPermissions().getRank(playerID) == colony.getPermissions().getRankOfficer()).findFirst().orElse(null);
        if (playerColony == null) {
            return null;
        }
        //return the owner of this colony if they have ownership of it, return the mayor of that colony if they do not.
        if(!playerColony.getPermissions().getOwnerName().equals("[abandoned]")){
            return playerColony.getPermissions().getOwner();
        }

        for(ColonyPlayer cPlayer : playerColony.getPermissions().getPlayersByRank(playerColony.getPermissions().getRankOfficer())){
            if(FirstColonyTracker.getPlayerColonies(cPlayer.getID()).contains(playerColony.getID())){
                return cPlayer.getID();
            }
        }

        return null;

    }

    /**
     * Throws if the colony has no faction, so callers must ensure one exists first.
     */
    public static void setColonyColorToFactionColor(IColony colony){
        //set colony color to the player faction color.
        colony.setColonyColor(ChatFormatting.m_126647_(Objects.requireNonNull(getFactionOfColony(colony)).getTeamColor()));
    }

}
