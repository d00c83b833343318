/*
 * Hooks VassalManager so that a colony owner's first (primary) colony and their other colonies
 * move between overlords together, and so that faction membership follows vassal relations. HEAD
 * hooks run before the target method. They either cancel or redirect it, or clear out old
 * relations. RETURN hooks run afterwards: they bind secondaries to the new overlord and then
 * refresh faction state through CRUtil.handleFactionlessPrimaries and
 * handleFactionlessSecondaries. Several hooks call VassalManager.forceVassalize or
 * removeVassalRelation themselves, which enters these same hooks again, so every nested call gets
 * the same handling. No state is kept here; each call reads FirstColonyTracker, VassalManager and
 * CRUtil afresh.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.talhanation.recruits.Main;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.norrorio.colonistsrecruited.util.FactionUtils;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(VassalManager.class)
public abstract class VassalManagerMixin {

    /**
     * Shadowed members bind to VassalManager's own static methods with the same signature, which
     * lets the hooks call the target's private helpers.
     */
    @Shadow(remap = false)
    private static boolean isPlayerManagerOfColony(ServerPlayer player, IColony colony) {
        return true;
    }

    @Shadow(remap = false)
    public static boolean isColonyVassal(int colonyId) {
        return false;
    }

    @Shadow(remap = false)
    private static IColony getColonyById(int ColonyID) {
        return null;
    }

    @Shadow
    public static UUID getVassalOverlordUUID(int colonyId) {
        return null;
    }

    @Inject(method = "requestVassalization", at = @At("HEAD"), cancellable = true, remap = false)
    private static void requestVassalizationInject(ServerPlayer overlord, IColony targetColony, int percent, CallbackInfoReturnable<Integer> cir) {
        //a player whose primary colony is a vassal may not take vassals of their own
        if(isColonyVassal(FirstColonyTracker.getFirstColony(overlord.m_20148_()))){
            // Only the requester's first colony is checked: someone whose first colony is
            // independent may request vassals even if one of their secondaries is itself a vassal.
            overlord.m_213846_(Component.m_237113_("Vassals cannot be Overlords!"));
            cir.cancel();
        }
    }

    /**
     * Runs before acceptProposal, while the pending proposal and any old relations are still in
     * place. For a primary it clears the owner's old relations so the RETURN hook can bind the
     * secondaries to the new overlord.
     */
    @Inject(method = "acceptProposal", at = @At("HEAD"), remap = false)
    private static void acceptProposalInject(ServerPlayer executor, int colonyId, CallbackInfoReturnable<Integer> cir){
        Main.LOGGER.error("acceptProposalInject HEAD");
        // An unknown id gives null here, and the hook then does nothing.
        IColony vColony = getColonyById(colonyId);
        if (vColony != null){
            Main.LOGGER.error("colony not null");
            UUID ownerID = CRUtil.getOwnerOfColony(vColony);
            // Only a manager of the colony with a known owner and a pending proposal triggers the
            // cleanup; other calls leave relations untouched.
            if (isPlayerManagerOfColony(executor, vColony) && ownerID != null && VassalManager.hasProposal(colonyId)){
                Main.LOGGER.error("executed by colony manager");
                if (CRUtil.isAFirstColony(colonyId)){
                    Main.LOGGER.error("is a firstcolony");
                    for (int secID : FirstColonyTracker.getPlayerColonies(ownerID)) {
                        Main.LOGGER.error("removing vassal relations of vassalized primary's secondaries");
                        // A secondary that is still a vassal is skipped by acceptProposalReturn,
                        // so without this release it would keep its previous overlord. Each call
                        // re-enters removeVassalRelationInject for that secondary.
                        if (!CRUtil.isAFirstColony(secID) && isColonyVassal(secID)){
                            Main.LOGGER.error("found secondary with vassal relation");
                            VassalManager.removeVassalRelation(secID);
                        }
                    }
                    // Once the owner's primary becomes a vassal, the owner may not stay an
                    // overlord, in line with requestVassalizationInject. Every colony bound to
                    // them is released.
                    for (int vassalID: CRUtil.getAllVassalsOfOverlord(ownerID)) {
                        Main.LOGGER.error("removing vassals of vassalized overlord");
                        VassalManager.removeVassalRelation(vassalID);
                    }
                    RecruitsFaction faction = CRUtil.getFactionOfPlayer(ownerID);
                    if(faction != null){
                        Main.LOGGER.error("found a faction, removing players");
                        FactionUtils.removePlayerFromFaction(ownerID, faction.getStringID(), (ServerLevel) vColony.getWorld());
                        // An officer is removed only if they have some faction, not necessarily
                        // the owner's. The owner's faction id is still used for the removal.
                        for (ColonyPlayer colonyPlayer : vColony.getPermissions().getPlayersByRank(vColony.getPermissions().getRankOfficer())) {
                            if (CRUtil.getFactionOfPlayer(colonyPlayer.getID()) != null){
                                FactionUtils.removePlayerFromFaction(colonyPlayer.getID(), faction.getStringID(), (ServerLevel) vColony.getWorld());
                            }
                        }
                    }
                }
            }
        }
    }

    @Inject(method = "acceptProposal", at = @At("RETURN"), remap = false)
    private static void acceptProposalReturn(ServerPlayer executor, int colonyId, CallbackInfoReturnable<Integer> cir){
        // Only a first colony that now has an overlord takes its owner's secondaries along. The
        // secondaries looked up here are the vassal colony owner's, whoever accepted.
        if (CRUtil.isAFirstColony(colonyId) && getVassalOverlordUUID(colonyId) != null) {
            // Example: an owner has primary 1 and secondaries 2 and 3, and 1 is accepted under
            // overlord O. Colonies 2 and 3 are each force-vassalized to O with tributePercent 10
            // and durationHours 0. Colony 1 is skipped by isAFirstColony. Each nested call runs
            // forceVassalizeInjectHead and forceVassalizeReturn.
            for (int secID : FirstColonyTracker.getPlayerColonies(CRUtil.getOwnerOfColony(getColonyById(colonyId)))) {
                Main.LOGGER.error("force vassalizing vassalized primary's secondaries");
                if (!CRUtil.isAFirstColony(secID) && !isColonyVassal(secID)){
                    Main.LOGGER.error("found secondary");
                    VassalManager.forceVassalize(getColonyById(secID), getVassalOverlordUUID(colonyId), 10, 0);
                }
            }
        }
        Main.LOGGER.error("acceptProposal, return inject");
        // The refresh runs on every return of acceptProposal, whether or not a relation was made,
        // using the executor's level.
        CRUtil.handleFactionlessPrimaries(executor.m_9236_());
        CRUtil.handleFactionlessSecondaries(executor.m_9236_());
    }

    /**
     * Cancellable so that the redirect below can supply the result in place of the original body.
     */
    @Inject(method = "forceVassalize", at = @At("HEAD"), cancellable = true, remap = false)
    private static void forceVassalizeInjectHead(IColony vassalColony, UUID overlordUUID, int tributePercent, int durationHours, CallbackInfoReturnable<Boolean> cir) {
        Main.LOGGER.error("forceVassalizeInjectHead");
        /*      If the overlord is a vassal itself, the colony is vassalized to the overlord's overlord instead.
                When a primary colony is vassalized, every secondary colony of its owner is vassalized to the new
                overlord as well, the owner's own vassals are released and the owner and officers leave their
                faction. A colony that is already a vassal is removed from its previous overlord.
        */
        if(isColonyVassal(FirstColonyTracker.getFirstColony(overlordUUID))){
            Main.LOGGER.error("Overlord is a vassal, redirecting vassalization the THEIR overlord instead");
            // The whole vassalization is done again under the overlord's overlord, and its
            // result is this call's.
            cir.setReturnValue(VassalManager.forceVassalize(vassalColony, VassalManager.getVassalOverlordUUID(FirstColonyTracker.getFirstColony(overlordUUID)), tributePercent, durationHours));
            return;
        }
        // Null vassal or overlord skips all cleanup.
        if(vassalColony != null && overlordUUID != null){
            Main.LOGGER.error("Overlord exist, vassalcolony exist");
            // The owner is read before any relation changes, because every later step works on
            // this owner's colonies and factions.
            int vassalColonyID = vassalColony.getID();
            UUID vassalOwnerID = CRUtil.getOwnerOfColony(vassalColony);
            // The old relation is removed first: for a primary that also releases the owner's
            // secondaries, so it must come before they are bound to the new overlord below.
            if (VassalManager.isColonyVassal(vassalColonyID)){
                Main.LOGGER.error("Removing vassal from their previous overlord");
                VassalManager.removeVassalRelation(vassalColonyID);
            }
            if (CRUtil.isAFirstColony(vassalColonyID)){
                Main.LOGGER.error("This is a primary colony");
                List<Integer> secondaries = FirstColonyTracker.getPlayerColonies(vassalOwnerID);
                for (int secID: secondaries) {
                    Main.LOGGER.error("Vassalizing secondaries");
                    //check if it is not the primary
                    if(!CRUtil.isAFirstColony(secID)){
                        Main.LOGGER.error("Secondary found");
                        IColony secColony = getColonyById(secID);
                        // Each nested call re-enters this hook. overlordUUID already passed the
                        // redirect check, and the secondary is not a first colony, so there only
                        // its own old relation is removed before the original body binds it.
                        VassalManager.forceVassalize(secColony, overlordUUID, tributePercent, durationHours);
                    }
                }
                // Each release re-enters removeVassalRelationInject. For a released primary, that
                // also releases its owner's secondaries.
                for (int vassalOfVassalID: CRUtil.getAllVassalsOfOverlord(vassalOwnerID)) {
                    Main.LOGGER.error("Vassal of vassal found! removing");
                    VassalManager.removeVassalRelation(vassalOfVassalID);
                }
                Main.LOGGER.error("Removing vassal from their current faction");
                RecruitsFaction faction = CRUtil.getFactionOfPlayer(vassalOwnerID);
                if(faction != null){
                    FactionUtils.removePlayerFromFaction(vassalOwnerID, faction.getStringID(), (ServerLevel) vassalColony.getWorld());
                    // As in acceptProposalInject, an officer leaves the owner's faction only if
                    // they have some faction.
                    for (ColonyPlayer colonyPlayer : vassalColony.getPermissions().getPlayersByRank(vassalColony.getPermissions().getRankOfficer())) {
                        if (CRUtil.getFactionOfPlayer(colonyPlayer.getID()) != null){
                            FactionUtils.removePlayerFromFaction(colonyPlayer.getID(), faction.getStringID(), (ServerLevel) vassalColony.getWorld());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on every return path; with no vassalColony nothing changed, and nothing is refreshed.
     */
    @Inject(method = "forceVassalize", at = @At("RETURN"), remap = false)
    private static void forceVassalizeReturn(IColony vassalColony, UUID overlordUUID, int tributePercent, int durationHours, CallbackInfoReturnable<Boolean> cir) {
        Main.LOGGER.error("forceVassalize return");
        if (vassalColony != null) {
            CRUtil.handleFactionlessPrimaries(vassalColony.getWorld());
            CRUtil.handleFactionlessSecondaries(vassalColony.getWorld());
        }
    }

    /**
     * Runs before removeVassalRelation, so the overlord is still recorded for the colony.
     */
    @Inject(method = "removeVassalRelation", at = @At("HEAD"), remap = false)
    private static void removeVassalRelationInject(int vassalColonyId, CallbackInfoReturnable<Boolean> cir){
        Main.LOGGER.error("removeVassalRelationInject HEAD");
        IColony vassalColony = getColonyById(vassalColonyId);
        assert vassalColony != null;
        UUID ownerID = vassalColony.getPermissions().getOwner();
        // Read at HEAD, before the original method removes the relation, so this is the faction of
        // the overlord being left.
        RecruitsFaction overLordFaction = CRUtil.getFactionOfPlayer(VassalManager.getVassalOverlordUUID(vassalColonyId));
        //check if the vassalColony is a Primary colony
        if(FirstColonyTracker.isFirstColony(ownerID, vassalColonyId)){
            Main.LOGGER.error("colony is a primary!");
            //redeem secondaries
            for (int secondaryID : FirstColonyTracker.getPlayerColonies(ownerID)) {
                Main.LOGGER.error("removing secondary!");
                // Skipping the primary itself keeps this from calling removeVassalRelation on the
                // same colony again, which would recurse without end. In each secondary's nested
                // call the isFirstColony check fails, so only that colony's citizens are handled.
                if (secondaryID != vassalColonyId){
                    VassalManager.removeVassalRelation(secondaryID);
                }
            }
            //removing players from current vassalColony faction
            Main.LOGGER.error("removing players from current faction!");
            if(overLordFaction != null){
                FactionUtils.removePlayerFromFaction(ownerID, overLordFaction.getStringID(), (ServerLevel) vassalColony.getWorld());
                // Here officers are removed from the overlord's faction without first checking
                // whether they belong to it.
                for (ColonyPlayer colonyPlayer : vassalColony.getPermissions().getPlayersByRank(vassalColony.getPermissions().getRankOfficer())){
                    FactionUtils.removePlayerFromFaction(colonyPlayer.getID(), overLordFaction.getStringID(), (ServerLevel) vassalColony.getWorld());
                }
            }
        }
        //remove from faction
        Main.LOGGER.error("removing citizens from current faction!");

        // Runs for primaries and secondaries alike, and only when the overlord had a faction.
        if(overLordFaction != null){
            for (AbstractEntityCitizen citizen : CRUtil.getAllCitizenInColony(vassalColony)) {
                CRUtil.removeCitizenFromTeam(citizen);
            }
        }
    }

    @Inject(method = "endVassalizationWithNotification", at = @At("RETURN"), remap = false)
    private static void endVassalizationWithNotificationInject(int vassalColonyId, ServerPlayer player, IColony colony, CallbackInfoReturnable<Boolean> cir){
        Main.LOGGER.error("endVassalizationWithNotificationInject RETURN!");
        // The refresh uses the player's level.
        CRUtil.handleFactionlessPrimaries(player.m_9236_());
        CRUtil.handleFactionlessSecondaries(player.m_9236_());
    }

    /**
     * Runs after revokeRelation and sweeps every colony, not only the one named by
     * overlordNameOrTarget. A colony that is not a vassal but sits in a faction led by someone
     * other than its owner loses its owner and officers from that faction.
     */
    @Inject(method = "revokeRelation", at = @At("RETURN"), remap = false)
    private static void removeIndependentColonies(ServerPlayer executor, String overlordNameOrTarget, CallbackInfoReturnable<Integer> cir){
        Main.LOGGER.error("revokeRelationInject RETURN!");
        ServerLevel world = executor.m_284548_();
        for (IColony colony: IColonyManager.getInstance().getAllColonies()) {
            Main.LOGGER.error("handling colony ID: " + colony.getID());
            RecruitsFaction colonyFaction = CRUtil.getFactionOfColony(colony);
            UUID ownerID = CRUtil.getOwnerOfColony(colony);
            //an independent colony must not stay in a faction led by someone else
            if(!VassalManager.isColonyVassal(colony.getID())){
                Main.LOGGER.error("Colony is not a vassal");
                // Objects.equals also handles a null owner. Example: owner A's colony is not a
                // vassal and sits in B's faction, so A and A's officers are removed. If A leads
                // that faction, nothing changes.
                if (colonyFaction != null && !Objects.equals(ownerID, colonyFaction.teamLeaderID)) {
                    Main.LOGGER.error("Colony faction incorrect!");
                    FactionUtils.removePlayerFromFaction(ownerID, colonyFaction.getStringID(), (ServerLevel) colony.getWorld());
                    for (ColonyPlayer colonyPlayer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())) {
                        // The owner was already removed above, so they are skipped if they also
                        // hold the officer rank.
                        if (!Objects.equals(colonyPlayer.getID(), ownerID)){
                            FactionUtils.removePlayerFromFaction(colonyPlayer.getID(), colonyFaction.getStringID(), (ServerLevel) colony.getWorld());
                        }
                    }
                }
            }
        }
        // The refresh uses the executor's level, taken before the loop, whereas removals inside
        // the loop use each colony's own world.
        Main.LOGGER.error("refreshing primaries and secondaries");
        CRUtil.handleFactionlessPrimaries(world);
        CRUtil.handleFactionlessSecondaries(world);
    }
}
