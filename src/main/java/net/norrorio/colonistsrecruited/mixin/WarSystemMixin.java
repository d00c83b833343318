/*
 * Hooks the colony tax mod's war system so that Recruits factions follow colony wars. When a war
 * is finalized, players are first removed from any side that opposes their own faction, its
 * allies, their faction leader or their mayor. Faction members are then pulled onto their colony's
 * side or their mayor's side, and the diplomacy relations are set from the final rosters. When a
 * war ends, hostile relations of the colony and its allied factions are turned neutral. Join
 * checks and the join command also admit faction members and allies, and a conquest moves the
 * colony's citizens into the conqueror's faction. All of these read and change the shared static
 * ACTIVE_WARS map and each WarData's attacker and defender lives maps and allies collections in
 * place.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.util.ServerUtils;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager;
import com.talhanation.recruits.world.RecruitsFaction;
import com.talhanation.recruits.world.RecruitsPlayerInfo;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.norrorio.colonistsrecruited.util.DiploUtils;
import net.machiavelli.minecolonytax.TaxConfig;
import net.machiavelli.minecolonytax.WarSystem;
import net.machiavelli.minecolonytax.compat.FtbTeamsCompat;
import net.machiavelli.minecolonytax.data.WarData;
import net.machiavelli.minecolonytax.permissions.ColonyTierGuard;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

//When a war starts Recruits factions participating take enforce recruits diplomacy between each other.
@Mixin(value = WarSystem.class)
public abstract class WarSystemMixin {

    /**
     * Shared with WarSystem through the shadow. processJoinWar scans its values in iteration order
     * and takes the first war the player may join, and transferOwnership looks a war up by the
     * conquered colony's ID.
     */
    @Shadow(remap = false)
    @Final
    public static Map<Integer, WarData> ACTIVE_WARS;
    /**
     * Gates every FtbTeamsCompat call in processJoinWar, so team membership only adds eligibility
     * when the flag is true.
     */
    @Shadow(remap = false)
    @Final
    public static boolean FTB_TEAMS_INSTALLED;
    /**
     * Used by transferOwnership to record denied transfers, vassalizations in their place, and
     * transfers that setOwner rejects.
     */
    @Shadow(remap = false)
    @Final
    private static Logger WARSYSTEM_LOGGER;
    /**
     * The body is only a placeholder for the shadow. Calls bind to WarSystem's own method, so
     * oncanPlayerJoinWar runs first on every call from processJoinWar.
     */
    @Shadow(remap = false)
    private static boolean canPlayerJoinWar(ServerPlayer player, WarData war) {
        return false;
    }
    /**
     * Called with isAttacker true or false right after a joiner is added to that side's lives map
     * and allies collection.
     */
    @Shadow(remap = false)
    private static void assignWarParticipantRanks(UUID playerUUID, IColony defenderColony, IColony attackerColony, boolean isAttacker) {
    }
    /**
     * The attacker colony argument is null when no active war is found for the colony being
     * transferred.
     */
    @Shadow(remap = false)
    private static void sendNotificationToWarParticipants(IColony defenderColony, IColony attackerColony, Component message) {
    }

    /**
     * Runs at the head of endWar, before its own body, so relations are relaxed first for the
     * colony that is passed in.
     */
    @Inject(method = "endWar", at = @At("HEAD"), remap = false)
    private static void onendWar(IColony colony, CallbackInfo ci) {
        // Neutralizes the hostile relations of the colony's own faction first, then those of each
        // faction that DiploUtils reports as its ally, using the colony's world.
        DiploUtils.MakeAllHostilesNeutral(colony);
        for(RecruitsFaction allies : DiploUtils.GetAllAlliesOfColony(colony))
        {
            DiploUtils.MakeAllHostilesNeutral(allies, colony.getWorld());
        }
    }

    /**
     * The order of the steps matters. Leaving runs before joining, so a defender-faction member
     * listed as an attacker is removed from the attacker map before being added to the defender
     * map, and is never on both sides. The hostility and alliance steps then read the final
     * rosters.
     */
    @Inject(method = "finalizeWarStart", at = @At("HEAD"), remap = false)
    private static void onWarStart(WarData war, CallbackInfo ci) {
        //Players from Factions involved with a war removed from defending from their own faction
        colonistsrecruited$ForceLeaveWar(war);
        //Players from Factions involved forced into war on both sides
        colonistsrecruited$ForceJoinWar(war);

        //Make both factions hostile
        DiploUtils.SetFactionsHostile(war.getColony(), war.getAttackerColony());

        // Pairs every defender with every attacker. For example, 3 defenders and 2 attackers give
        // 6 lookups, but only pairs in which both players own a colony in the war colony's world
        // are made hostile.
        for(UUID DefenderID : war.getDefenderLives().keySet()) {
            //Set the attackers the defenders are at war with to hostile (They become enemies via other players not being able to join other attackers)
            for(UUID AttackerID : war.getAttackerLives().keySet()) {

                // getIColonyByOwner is looked up by player UUID, so a participant who owns no
                // colony yields null, and that pair is skipped at the null check below.
                IColony AttackerColony = IColonyManager.getInstance().getIColonyByOwner(war.getColony().getWorld(), AttackerID);
                IColony DefenderColony = IColonyManager.getInstance().getIColonyByOwner(war.getColony().getWorld(), DefenderID);
                if(AttackerColony != null && DefenderColony != null) {
                    DiploUtils.SetFactionsHostile(AttackerColony, DefenderColony);
                }
            }

            //Make all defending factions allies of the defending colony's faction
            RecruitsFaction defenderFaction = CRUtil.getFactionOfPlayer(DefenderID);
            // Gives the same value on every pass of the loop, because it depends only on the war's
            // defending colony.
            RecruitsFaction TargetColonyFaction = CRUtil.getFactionOfColony(war.getColony());
            // Skips defenders in the very faction object of the defended colony, since the
            // comparison is by reference, and factions that are already allies. Any other
            // defending faction is set to ALLY with that colony's faction in the colony's server
            // level.
            if(defenderFaction != null && TargetColonyFaction != null)
                if(TargetColonyFaction != defenderFaction && !FactionEvents.recruitsDiplomacyManager.getRelation(defenderFaction.stringID, TargetColonyFaction.stringID).equals(RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
                     FactionEvents.recruitsDiplomacyManager.setRelation(defenderFaction.stringID, TargetColonyFaction.stringID, RecruitsDiplomacyManager.DiplomacyStatus.ALLY, (ServerLevel) war.getColony().getWorld());
                }
        }

    }

    /**
     * Forces members onto a side, adding to the lives maps only. Every member of the defended
     * colony's faction goes on defense. Members of any other faction who own no colony follow
     * their mayor's side. An entry that already exists keeps its current count, while a new entry
     * gets the configured number of lives.
     */
    @Unique
    private static void colonistsrecruited$ForceJoinWar(WarData war)
    {
        // Read once per call. With a setting of 3, each newly added player starts with 3 lives.
        int playerLives = TaxConfig.PLAYER_LIVES_IN_WAR.get();
        for(RecruitsFaction faction : FactionEvents.recruitsFactionManager.getFactions())
        {
            //Faction is Defender
            if(faction == CRUtil.getFactionOfColony(war.getColony())) {
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                    UUID playerID = playerInfo.getUUID();
                    // Returns null for a player who cannot be found in the world. That player
                    // still gets a lives entry but is sent no notice.
                    Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;
                    // Keeps an existing count. A defender who already has 1 life left stays at 1
                    // rather than being reset.
                    if(!war.getDefenderLives().containsKey(playerID))
                    {
                        war.getDefenderLives().put(playerID, playerLives);
                    }
                    if(player != null)
                    {
                        player.m_213846_(Component.m_237113_("Your faction is forced into a defensive war!"));
                    }
                }
            }
            //Any other faction
            else {
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {
                    UUID playerID = playerInfo.getUUID();
                    //Skip players who own a colony
                    if (IColonyManager.getInstance().getIColonyByOwner(war.getColony().getWorld(), playerID) == null) {

                        Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld());
                        //Players Mayor is at war, They are put into war on the defenders side and must follow the mayor
                        if (war.getDefenderLives().containsKey(CRUtil.getMayorOfPlayer(playerID))) {
                            if (!war.getDefenderLives().containsKey(playerID)) {
                                war.getDefenderLives().put(playerID, playerLives);
                            }
                            if(player != null)
                            {
                                player.m_213846_(Component.m_237113_("Your Mayor entered the war on the Defender side, you are forced to follow!"));
                            }
                        }
                        //Players Mayor is attacking, They are put into war on the attackers side and must follow the mayor
                        if (war.getAttackerLives().containsKey(CRUtil.getMayorOfPlayer(playerID))) {
                            if (!war.getAttackerLives().containsKey(playerID)) {
                                war.getAttackerLives().put(playerID, playerLives);
                            }
                            if(player != null)
                            {
                                player.m_213846_(Component.m_237113_("Your Mayor entered the war on the Attacker side, you are forced to follow!"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans every faction in five passes, in order: defended faction, attacking faction, allies of
     * the defense, allies of the attack, then the leader and mayor checks. Later passes see the
     * removals made by earlier ones. The first four passes remove players from both the lives map
     * and the allies collection, while the leader and mayor passes remove them from the lives map
     * only.
     */
    @Unique
    private static void colonistsrecruited$ForceLeaveWar(WarData war)
    {
        for(RecruitsFaction faction : FactionEvents.recruitsFactionManager.getFactions())
        {
            //Faction is Defender
            if(faction == CRUtil.getFactionOfColony(war.getColony())) {
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                    UUID playerID = playerInfo.getUUID();
                    // May be null when the player is not online. The removal still happens, and
                    // only the notice is skipped.
                    Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;

                    if(war.getAttackerLives().containsKey(playerID))
                    {

                        // Removing the player from both the attacker lives map and the attacker
                        // allies collection takes them fully off the attacking roster.
                        war.getAttackerLives().remove(playerID);
                        war.getAttackerAllies().remove(playerID);
                        if(player != null)
                        {
                            player.m_213846_(Component.m_237113_("Your cannot fight against your own faction!"));

                        }
                    }
                }
            }
            //Faction is Attacker
            if(faction == CRUtil.getFactionOfColony(war.getAttackerColony())) {
                // Mirror of the defended-faction pass. Members of the attacking colony's faction
                // who are listed as defenders are removed from the defending roster.
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                    UUID playerID = playerInfo.getUUID();
                    Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;

                    if(war.getDefenderLives().containsKey(playerID))
                    {

                        war.getDefenderLives().remove(playerID);
                        war.getDefenderAllies().remove(playerID);
                        if(player != null)
                        {
                            player.m_213846_(Component.m_237113_("Your cannot fight against your own faction!"));

                        }
                    }
                }
            }
            //Removes Allies of the Defense from Attackers
            // A side with no faction has no allies.
            if(CRUtil.getFactionOfColony(war.getColony()) != null && FactionEvents.recruitsDiplomacyManager.getRelation(CRUtil.getFactionOfColony(war.getColony()).stringID, faction.stringID).equals(RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
                // Runs only for factions that are ALLY with the defended colony's faction, as read
                // from that faction's side of the relation. Their members are removed from the
                // attack. A faction that is not allied is untouched here.
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                    UUID playerID = playerInfo.getUUID();
                    Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;

                    if(war.getAttackerLives().containsKey(playerID))
                    {

                        war.getAttackerLives().remove(playerID);
                        war.getAttackerAllies().remove(playerID);
                        if(player != null)
                        {
                            player.m_213846_(Component.m_237113_("Your cannot fight against your own allies!"));

                        }
                    }
                }
            }

            //Removes Allies of the Attackers from Defense
            if(CRUtil.getFactionOfColony(war.getAttackerColony()) != null && FactionEvents.recruitsDiplomacyManager.getRelation(CRUtil.getFactionOfColony(war.getAttackerColony()).stringID, faction.stringID).equals(RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
                // Mirror pass: members of factions allied with the attacking colony's faction are
                // removed from defense.
                for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                    UUID playerID = playerInfo.getUUID();
                    Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;

                    if(war.getDefenderLives().containsKey(playerID))
                    {

                        war.getDefenderLives().remove(playerID);
                        war.getDefenderAllies().remove(playerID);
                        if(player != null)
                        {
                            player.m_213846_(Component.m_237113_("Your cannot fight against your own allies!"));

                        }
                    }
                }
            }

            //Fighting against your own Leader
            for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                UUID playerID = playerInfo.getUUID();
                Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;

                // A member who defends while their faction's teamLeaderID is in the attacker lives
                // map loses their defender entry. The allies collection is left unchanged here.
                if(war.getDefenderLives().containsKey(playerID) && war.getAttackerLives().containsKey(faction.teamLeaderID))
                {

                    war.getDefenderLives().remove(playerID);
                    if(player != null)
                    {
                        player.m_213846_(Component.m_237113_("You cannot fight against your Leader!"));
                    }
                }

                // Tested after the defender check above. A player whose leader is defending is
                // removed from attack.
                if(war.getAttackerLives().containsKey(playerID) && war.getDefenderLives().containsKey(faction.teamLeaderID))
                {

                    war.getAttackerLives().remove(playerID);
                    if(player != null)
                    {
                        player.m_213846_(Component.m_237113_("You cannot fight against your Leader!"));
                    }
                }
            }


            for (RecruitsPlayerInfo playerInfo : faction.getMembers()) {

                UUID playerID = playerInfo.getUUID();
                // In the mayor pass, each player's mayor comes from CRUtil.getMayorOfPlayer. A
                // player is removed from whichever side opposes the side where that mayor appears
                // in the lives maps.
                Player player = ServerUtils.getPlayerFromUUID(playerID, war.getColony().getWorld()) ;


                //On Defense against your own Mayor
                if(war.getAttackerLives().containsKey(CRUtil.getMayorOfPlayer(playerID)) && war.getDefenderLives().containsKey(playerID))
                {

                    // Only the defender lives entry is dropped, so the player stays in the
                    // defender allies collection.
                    war.getDefenderLives().remove(playerID);
                    if(player != null)
                    {
                        player.m_213846_(Component.m_237113_("You cannot fight against your Mayor!"));
                    }
                }

                //On Attacker against your own Mayor
                if(war.getDefenderLives().containsKey(CRUtil.getMayorOfPlayer(playerID)) && war.getAttackerLives().containsKey(playerID))
                {

                    war.getAttackerLives().remove(playerID);
                    if(player != null)
                    {
                        player.m_213846_(Component.m_237113_("You cannot fight against your Mayor!"));
                    }
                }
            }
        }
    }

    /**
     * Cancellable head injection. Setting a return value ends canPlayerJoinWar with that value,
     * and returning without setting one lets the original body decide. A player with no faction,
     * for example, matches none of the true branches, so WarSystem's own rules apply.
     */
    @Inject(method = "canPlayerJoinWar", at = @At("HEAD"), cancellable = true, remap = false)
    private static void oncanPlayerJoinWar(ServerPlayer player, WarData war, CallbackInfoReturnable<Boolean> cir) {

        //Prevent attacker and defenders from joining

        if(player.m_20148_().equals(war.getColony().getPermissions().getOwner()) ||player.m_20148_().equals(war.getAttacker())
                || (war.getAttackerColony() != null && player.m_20148_().equals(war.getAttackerColony().getPermissions().getOwner()))) {
            cir.setReturnValue(false);
            return;
        }


        // Rejects the player when the join phase flag is off, or when the current time has reached
        // the phase end time. For example, a phase ending at time 1000 rejects a check made at
        // 1000 or later.
        if(!war.isJoinPhaseActive() || (System.currentTimeMillis() >= war.getJoinPhaseEndTime())) {
            cir.setReturnValue(false);
            return;
        }
        // Each lookup may return null: for a player with no faction, or for a colony that has none
        // or is null.
        RecruitsFaction playerFaction = CRUtil.getFactionOfPlayer(player.m_20148_());
        RecruitsFaction attackerFaction = CRUtil.getFactionOfColony(war.getAttackerColony());
        RecruitsFaction defenderFaction = CRUtil.getFactionOfColony(war.getColony());

        //Faction members and allies of either side may join; a player with no faction is neither
        if ((playerFaction != null && (Objects.equals(defenderFaction, playerFaction) || Objects.equals(attackerFaction, playerFaction)))
                || (defenderFaction != null && playerFaction != null && FactionEvents.recruitsDiplomacyManager.getRelation(defenderFaction.stringID, playerFaction.stringID) == RecruitsDiplomacyManager.DiplomacyStatus.ALLY)
                || (attackerFaction != null && playerFaction != null && FactionEvents.recruitsDiplomacyManager.getRelation(attackerFaction.stringID, playerFaction.stringID) == RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
            // True for members of either warring colony's faction, or for factions allied with
            // either one. Relations are read with the warring side's faction first.
            cir.setReturnValue(true);
        }
    }


    // Lets faction members, allies, team mates and colony ranks join a war side
    @Overwrite(remap = false)
    public static int processJoinWar(ServerPlayer player, CommandSourceStack source) {
        // Overwrite: this whole body replaces WarSystem's processJoinWar. The war is the first
        // entry in ACTIVE_WARS for which the injected eligibility check passes.
        WarData war = null;
        for (WarData pData : ACTIVE_WARS.values()) {
            if (canPlayerJoinWar(player, pData)) {
                war = pData;
                break;
            }
        }
        // Returns 0 as the command result for failure here and at every other early exit. Success
        // paths return 1.
        if (war == null) {
            source.m_81352_(Component.m_237113_("No active war to join."));
            return 0;
        }

        // --- CRITICAL GUARD: Prevent Primary Participants from leaving ---
        if (player.m_20148_().equals(war.getColony().getPermissions().getOwner()) ||
                player.m_20148_().equals(war.getAttacker()) ||
                (war.getAttackerColony() != null && player.m_20148_().equals(war.getAttackerColony().getPermissions().getOwner()))) {
            source.m_81352_(Component.m_237113_("Primary war participants cannot use this command to join/leave."));
            return 0;
        }

        // Repeats the timing test on the chosen war, giving its own error message before any
        // roster is touched.
        if (System.currentTimeMillis() >= war.getJoinPhaseEndTime()) {

            source.m_81352_(Component.m_237113_("Join phase is over."));
            return 0;
        }
        if (!war.isJoinPhaseActive()) {
            source.m_81352_(Component.m_237113_("Join phase is over."));
            return 0;
        }

        // Read here so that both single-side paths give a new joiner the same configured number of
        // lives.
        int playerLives = TaxConfig.PLAYER_LIVES_IN_WAR.get();

        // Only a player absent from both lives maps can join. Anyone already listed goes to the
        // final else branch.
        if (!war.getAttackerLives().containsKey(player.m_20148_()) && !war.getDefenderLives().containsKey(player.m_20148_())) {
            // Check faction-based eligibility
            boolean canJoinAttackers = false;
            // Eligibility flags are only ever set to true. Faction, team and colony rank checks
            // each add to them, and none can clear one.
            boolean canJoinDefenders = false;
            RecruitsFaction playerFaction = CRUtil.getFactionOfPlayer(player.m_20148_());
            RecruitsFaction attackerFaction = CRUtil.getFactionOfColony(war.getAttackerColony());
            RecruitsFaction defenderFaction = CRUtil.getFactionOfColony(war.getColony());
            // The player is eligible to attack as a member of the attacking colony's faction, or
            // as a faction allied with it. The defender test below mirrors this.
            if ((playerFaction != null && Objects.equals(attackerFaction, playerFaction)) || (attackerFaction != null && playerFaction != null && FactionEvents.recruitsDiplomacyManager.getRelation(attackerFaction.stringID, playerFaction.stringID) == RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
                canJoinAttackers = true;
            }
            if ((playerFaction != null && Objects.equals(defenderFaction, playerFaction)) || (defenderFaction != null && playerFaction != null && FactionEvents.recruitsDiplomacyManager.getRelation(defenderFaction.stringID, playerFaction.stringID) == RecruitsDiplomacyManager.DiplomacyStatus.ALLY)) {
                canJoinDefenders = true;
            }
            // Team checks accept either the player's own team ID matching the side's stored team
            // ID, or membership in that side's party team.
            if (FTB_TEAMS_INSTALLED) {
                FtbTeamsCompat.TeamHandle playerTeam = FtbTeamsCompat.getTeamForPlayer(player.m_20148_()).orElse(null);
                // A side with no stored team ID gets a null handle, which is then passed on to
                // partyTeamContains unchanged.
                FtbTeamsCompat.TeamHandle atkTeam = war.getAttackerTeamID() == null ? null :
                        FtbTeamsCompat.getTeamById(war.getAttackerTeamID()).orElse(null);
                FtbTeamsCompat.TeamHandle defTeam = war.getDefenderTeamID() == null ? null :
                        FtbTeamsCompat.getTeamById(war.getDefenderTeamID()).orElse(null);

                UUID playerTeamId = playerTeam == null ? null : FtbTeamsCompat.getTeamId(playerTeam);
                if (playerTeamId != null && playerTeamId.equals(war.getAttackerTeamID())) {
                    canJoinAttackers = true;
                }
                if (playerTeamId != null && playerTeamId.equals(war.getDefenderTeamID())) {
                    canJoinDefenders = true;
                }

                if (FtbTeamsCompat.partyTeamContains(atkTeam, player.m_20148_())) {
                    canJoinAttackers = true;
                }
                if (FtbTeamsCompat.partyTeamContains(defTeam, player.m_20148_())) {
                    canJoinDefenders = true;
                }
            }
            IColony attackerColony = war.getAttackerColony();
            IColony defenderColony = war.getColony();
            // Attackers: Owner, Officer, Friend. Neutral is NOT allowed.
            if (attackerColony != null) {
                IPermissions attackerPerms = attackerColony.getPermissions();
                // Only players listed in the colony's permissions are checked. Their rank must
                // equal the owner, officer or friend rank, and any other rank grants nothing.
                if (attackerPerms.getPlayers().containsKey(player.m_20148_())) {
                    Rank playerRank = attackerPerms.getRank(player.m_20148_());
                    if (playerRank.equals(attackerPerms.getRankOwner()) ||
                            playerRank.equals(attackerPerms.getRankOfficer()) ||
                            playerRank.equals(attackerPerms.getRankFriend())) {
                        canJoinAttackers = true;
                    }
                }
            }
            // Defenders: Owner, Officer, Friend. Neutral is NOT allowed.
            if (defenderColony != null) {
                IPermissions defenderPerms = defenderColony.getPermissions();
                if (defenderPerms.getPlayers().containsKey(player.m_20148_())) {
                    Rank playerRank = defenderPerms.getRank(player.m_20148_());
                    if (playerRank.equals(defenderPerms.getRankOwner()) ||
                            playerRank.equals(defenderPerms.getRankOfficer()) ||
                            playerRank.equals(defenderPerms.getRankFriend())) {
                        canJoinDefenders = true;
                    }
                }
            }
            // Eligible for both sides: let the player choose
            if (canJoinAttackers && canJoinDefenders) {
                // Show click prompt
                MutableComponent message = Component.m_237113_("You are eligible to join both sides. Please choose which side to join:\n")
                        .m_130940_(ChatFormatting.GOLD);
                // Clicking runs the choosewarside command with the attacker argument. This method
                // itself registers nothing when both sides are possible.
                Component joinAttackers = Component.m_237113_("[Join Attackers]")
                        .m_130938_(style -> style.m_131140_(ChatFormatting.RED)
                                .m_131136_(true)
                                .m_131142_(new ClickEvent(
                                        ClickEvent.Action.RUN_COMMAND,
                                        "/wnt choosewarside attacker"))
                                .m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237113_("Click to join the attacking side").m_130940_(ChatFormatting.GOLD))));
                Component joinDefenders = Component.m_237113_("[Join Defenders]")
                        .m_130938_(style -> style.m_131140_(ChatFormatting.BLUE)
                                .m_131136_(true)
                                .m_131142_(new ClickEvent(
                                        ClickEvent.Action.RUN_COMMAND,
                                        "/wnt choosewarside defender"))
                                .m_131144_(new HoverEvent(
                                        HoverEvent.Action.f_130831_,
                                        Component.m_237113_("Click to join the defending side").m_130940_(ChatFormatting.GOLD))));
                // Sends gold prompt text, a space, the red attacker button, a space, and the blue
                // defender button as one chained component.
                player.m_213846_(message.m_130946_(" ").m_7220_(joinAttackers).m_130946_(" ").m_7220_(joinDefenders));
                // Returns 1 even though the player has not yet joined a side, because only the
                // choice prompt was sent.
                return 1;
            } else if (canJoinAttackers) {
                // The order is lives entry, then allies entry, then ranks from
                // assignWarParticipantRanks with isAttacker true, then the notice.
                war.getAttackerLives().put(player.m_20148_(), playerLives);
                war.getAttackerAllies().add(player.m_20148_());
                assignWarParticipantRanks(player.m_20148_(), war.getColony(), war.getAttackerColony(), true);
                player.m_213846_(Component.m_237113_("You have joined the attacking side!").m_130940_(ChatFormatting.GREEN));
                // The player is added to the allies boss event when it is non-null and its m_8323_
                // check is true. Otherwise they are added to the main bossEvent.
                if (war.alliesBossEvent != null && war.alliesBossEvent.m_8323_()) {
                    war.alliesBossEvent.m_6543_(player);
                } else {
                    war.bossEvent.m_6543_(player);
                }
                return 1;
            } else if (canJoinDefenders) {
                // Same steps as the attacker branch, but with defender maps and isAttacker false.
                war.getDefenderLives().put(player.m_20148_(), playerLives);
                war.getDefenderAllies().add(player.m_20148_());
                assignWarParticipantRanks(player.m_20148_(), war.getColony(), war.getAttackerColony(), false);
                player.m_213846_(Component.m_237113_("You have joined the defending side!").m_130940_(ChatFormatting.GREEN));
                if (war.alliesBossEvent != null && war.alliesBossEvent.m_8323_()) {
                    war.alliesBossEvent.m_6543_(player);
                } else {
                    war.bossEvent.m_6543_(player);
                }
                return 1;
            } else {
                // The message names only colony ranks, although faction, ally and team checks can
                // also grant eligibility.
                source.m_81352_(Component.m_237113_("You are not eligible to join this war. Only colony owners, officers, and friends can participate."));
                return 0;
            }
        } else {
            source.m_81352_(Component.m_237113_("You are already registered in this war."));
            return 0;
        }
    }

    // Ensures Primary colonies cannot be conquered and moves conquered citizens into the new owner's faction
    @Overwrite(remap = false)
    public static boolean transferOwnership(IColony colony, UUID newOwnerUUID) {
        // A null colony, a missing world, or a missing server each return false before anything
        // changes.
        if (colony == null) {
            return false;
        }
        if (colony.getWorld() == null) {
            return false;
        }
        MinecraftServer server = colony.getWorld().m_7654_();
        if (server == null) {
            return false;
        }

        // Guard: prevent Primary colonies from being conquered — route to vassalization if enabled
        if (!ColonyTierGuard.canTransferOwnership(colony)) {
            // A colony that ColonyTierGuard refuses is never transferred, and the reason is
            // logged.
            WARSYSTEM_LOGGER.info("Ownership transfer denied for colony {}: {}",
                    colony.getID(), ColonyTierGuard.getTransferDenialReason(colony));
            // Vassalization is tried only when it is enabled in config. Whether it succeeds or
            // fails, the method still returns false, because ownership does not change.
            if (TaxConfig.isWarVassalizationEnabled()) {
                int tributePercent = TaxConfig.getWarVassalizationTributePercentage();
                int durationHours = TaxConfig.getWarVassalizationDurationHours();
                boolean vassalized = VassalManager.forceVassalize(colony, newOwnerUUID, tributePercent, durationHours);
                if (vassalized) {
                    WARSYSTEM_LOGGER.info("Primary colony {} vassalized by {} instead of transferred ({}% tribute for {}h)",
                            colony.getName(), newOwnerUUID, tributePercent, durationHours);
                    // The war may be absent, in which case the notice is sent with a null attacker
                    // colony.
                    WarData war = ACTIVE_WARS.get(colony.getID());
                    MutableComponent msg = Component.m_237113_(colony.getName()
                                    + " is a Primary colony — vassalized instead of conquered.")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.GOLD).m_131136_(true));
                    sendNotificationToWarParticipants(colony, war != null ? war.getAttackerColony() : null, msg);
                }
            }
            return false;
        }

        // The new owner is looked up among players online on the server. An offline new owner
        // returns false, and the colony is left unchanged.
        ServerPlayer newOwner = server.m_6846_().m_11259_(newOwnerUUID);

        if (newOwner == null) {
            return false;
        }

        // Pass the newOwner object to setOwner
        if (colony.getPermissions().setOwner(newOwner)) {
            // Marks the colony dirty right after setOwner succeeds, before the notice and the
            // officer and citizen changes.
            colony.markDirty();
            MutableComponent msg = Component.m_237113_(colony.getName() + " conquered by " + newOwner.m_7755_().getString())
                    .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.DARK_RED).m_131136_(true));
            // Looked up by colony ID to find the attacker colony for the notice. Without a
            // matching war, null is passed.
            WarData war = ACTIVE_WARS.get(colony.getID());
            sendNotificationToWarParticipants(colony, war != null ? war.getAttackerColony() : null, msg);
            //Remove all officers of the old owner from the colony
            for(ColonyPlayer cplayer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer()))
            {
                //Demote the officer to neutral, then remove them
                colony.getPermissions().setPlayerRank(cplayer.getID(), colony.getPermissions().getRankNeutral(), colony.getWorld());
                // Each officer is first demoted to the neutral rank and then removed from the
                // colony's permissions, so none of the old owner's officers keep a rank.
                colony.getPermissions().removePlayer(cplayer.getID());
            }

            //Remove citizens from their team and join them with the new owner's faction
            RecruitsFaction newOwnerFaction = CRUtil.getFactionOfPlayer(newOwnerUUID);
            // Each citizen is removed from its current team, then added to the new owner's faction
            // when one exists. Without a faction, citizens end up with no team.
            for(AbstractEntityCitizen citizen : CRUtil.getAllCitizenInColony(colony)) {
                // Citizens leave their old team before joining the new faction; a new owner with
                // no faction leaves them without a team.
                CRUtil.removeCitizenFromTeam(citizen);
                if (newOwnerFaction != null) {
                    CRUtil.addCitizenToFaction(citizen, newOwnerFaction, (ServerLevel) colony.getWorld()) ;
                }
            }
            // The colony's colour is set to match its new faction's colour after all citizens have
            // moved, when there is one.
            if (newOwnerFaction != null) {
                // Called only after every citizen has moved, and only when the new owner has a
                // faction.
                CRUtil.setColonyColorToFactionColor(colony);
            }
            return true;
        } else {
            // A false result from setOwner skips the notice, the officer removal and the citizen
            // moves, and false is returned.
            WARSYSTEM_LOGGER.error("Ownership transfer failed for colony {}", colony.getID());
            return false;
        }
    }
}
