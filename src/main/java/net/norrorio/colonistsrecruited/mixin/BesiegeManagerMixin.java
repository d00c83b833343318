/*
 * Replaces two BesiegeManager methods: the gate that decides whether a player may start or join a
 * besiege, and the handling of a won besiege. startBesiege runs a fixed chain of checks. Each
 * failed check sends the besieger a red chat message and returns false; if all pass, the player
 * joins a raid already running on the colony or a new besiege is declared. completeBesiegeVictory
 * first lets OccupationManager treat the win as a reclaim. Otherwise it transfers a colony that is
 * not its owner's first colony outright, or vassalizes it, settles the besieger's war and records
 * the occupation in OCCUPATIONS. The static maps are BesiegeManager's own fields, reached through
 * @Shadow.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.permissions.ColonyPlayer;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.norrorio.colonistsrecruited.Config;
import net.norrorio.colonistsrecruited.util.DistanceUtil;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.TaxConfig;
import net.machiavelli.minecolonytax.WarSystem;
import net.machiavelli.minecolonytax.besiege.BesiegeManager;
import net.machiavelli.minecolonytax.data.WarData;
import net.machiavelli.minecolonytax.occupation.OccupationManager;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(BesiegeManager.class)
public abstract class BesiegeManagerMixin {
    @Shadow(remap = false)
    private static final Logger LOGGER = LogManager.getLogger(BesiegeManagerMixin.class);

    @Shadow(remap = false)
    private static MinecraftServer SERVER;

    /**
     * Keyed by besieger UUID; a present key means that player already has a running raid.
     */
    @Final
    @Shadow(remap = false)
    private static Map<UUID, BesiegeManager.BesiegeRaidData> ACTIVE_RAIDS;

    /**
     * Per-player expiry times in epoch milliseconds, compared against System.currentTimeMillis.
     */
    @Shadow(remap = false)
    @Final
    private static Map<UUID, Long> PLAYER_COOLDOWNS;

    /**
     * Keyed by the string buyoffKey builds from besieger UUID and defending colony id, so buyoff
     * immunity holds per besieger and colony pair.
     */
    @Shadow(remap = false)
    @Final
    private static Map<String, Long> BUYOFF_COOLDOWNS;

    /**
     * Keyed by defending colony id; an entry blocks a second declaration against that colony.
     */
    @Shadow(remap = false)
    @Final
    private static Map<Integer, BesiegeManager.PendingBesiege> PENDING_BESIEGES;

    /**
     * Keyed by colony id; put replaces any earlier occupation record for the same colony.
     */
    @Shadow(remap = false)
    @Final
    private static Map<Integer, BesiegeManager.BesiegeOccupationData> OCCUPATIONS;
    @Shadow(remap = false)
    private static IColony getPrimaryColonyOfPlayer(UUID playerUUID) { return null;}
    @Shadow(remap = false)
    private static String buyoffKey(UUID besieger, int defendingColonyId) { return null;}
    @Shadow(remap = false)
    private static boolean launchRaid(IColony defendingColony, ServerPlayer besieger, boolean isCounterBesiege) { return false; }
    @Shadow(remap = false)
    private static boolean declareBesiege(IColony defendingColony, ServerPlayer besieger) { return false; }

    @Shadow(remap = false)
    public static List<BesiegeManager.BesiegeRaidData> getRaidsForColony(int defendingColonyId) { return Collections.emptyList();}

    @Shadow(remap = false)
    private static void sendToPlayer(UUID playerUUID, Component message) {}
    @Shadow(remap = false)
    private static void broadcastToNearbyPlayers(IColony colony, Component message, int range) {}
    @Shadow(remap = false)
    private static void saveData() {}
    @Shadow(remap = false)
    private static String getPlayerName(UUID playerUUID) { return null; }

    /**
     * The order of checks fixes which message a player sees when several fail. For example, a
     * player without a colony is told so before any war, distance or cooldown check.
     */
    @Overwrite(remap = false)
    public static boolean startBesiege(IColony targetColony, ServerPlayer besieger) {
        if (!TaxConfig.isBesiegeSystemEnabled()) {
            besieger.m_213846_(Component.m_237113_("The besiege system is disabled on this server.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        UUID besiegerUUID = besieger.m_20148_();
        int defendingColonyId = targetColony.getID();
        IColony besiegingColony = getPrimaryColonyOfPlayer(besiegerUUID);
        if (besiegingColony == null) {
            besieger.m_213846_(Component.m_237113_("You must own a colony to besiege another.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Can't besiege your own colony
        if (besiegerUUID.equals(targetColony.getPermissions().getOwner())) {
            besieger.m_213846_(Component.m_237113_("You cannot besiege your own colony.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        UUID besiegedPlayerUUID = targetColony.getPermissions().getOwner();
        // The target owner must resolve to a non-null player through SERVER.m_6846_().m_11259_; a
        // null SERVER is refused with the same message instead of throwing.
        if (SERVER == null || SERVER.m_6846_().m_11259_(besiegedPlayerUUID) == null) {
            besieger.m_213846_(Component.m_237113_("You can only besiege a colony whose owner is online — give them a chance to defend.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // One raid at a time per player
        if (ACTIVE_RAIDS.containsKey(besiegerUUID)) {
            besieger.m_213846_(Component.m_237113_("You already have an active besiege. Only one besiege at a time per player.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Cooldown check
        Long cooldownExpiry = PLAYER_COOLDOWNS.get(besiegerUUID);
        if (cooldownExpiry != null && System.currentTimeMillis() < cooldownExpiry) {
            // Integer division truncates the minutes: 150 000 ms left shows as 2 minutes, and
            // anything under 60 000 ms shows as 0.
            long remaining = (cooldownExpiry - System.currentTimeMillis()) / 60_000L;
            besieger.m_213846_(Component.m_237113_("You must wait " + remaining + " more minute(s) before besieging again.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Target colony must be big enough
        int citizenCount = targetColony.getCitizenManager().getCitizens().size();
        // With a configured minimum of 10, a colony of 9 citizens is refused and one of 10 passes.
        if (citizenCount < TaxConfig.getBesiegeMinColonySize()) {
            besieger.m_213846_(Component.m_237113_("Target colony is too small to besiege (needs at least " + TaxConfig.getBesiegeMinColonySize() + " citizens).")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Only the single war WarSystem returns for the besieger is checked by the side and
        // distance rules below.
        WarData war = WarSystem.getActiveWarForPlayer(besieger);
        if (war == null){
            besieger.m_213846_(Component.m_237113_("You must be at war to initiate a siege!")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Because && binds tighter than ||, this passes when the besieger is in the defender map
        // and the target owner in the attacker map, or the reverse. Both on one side, or either
        // missing, fails.
        if (!(war.getDefenderLives().containsKey(besiegerUUID) && war.getAttackerLives().containsKey(targetColony.getPermissions().getOwner()) || war.getAttackerLives().containsKey(besiegerUUID) && war.getDefenderLives().containsKey(targetColony.getPermissions().getOwner()))){
            besieger.m_213846_(Component.m_237113_("You and the target colony must be on opposite sides of a war!")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // The distance rule itself lives in DistanceUtil, which is given the target, the war and
        // the besieger; the message only quotes Config.MaxsiegeDistance.
        if (!DistanceUtil.isColonySiegeableDistance(targetColony, war, besiegerUUID)){
            besieger.m_213846_(Component.m_237113_("Siege target must be within " + Config.MaxsiegeDistance + " blocks of closest active war participant")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Already our vassal — redundant to reconquer
        if (VassalManager.isColonyVassal(defendingColonyId) && VassalManager.getVassalOverlordUUID(defendingColonyId) != null && VassalManager.getVassalOverlordUUID(defendingColonyId).equals(besiegerUUID)) {
            besieger.m_213846_(Component.m_237113_("This colony is already your vassal.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Buyoff immunity — block until the buyoff cooldown has passed
        Long buyoffExpiry = BUYOFF_COOLDOWNS.get(buyoffKey(besiegerUUID, defendingColonyId));
        // Same truncated-minute arithmetic as the player cooldown, applied to the immunity tied to
        // this besieger and this colony.
        if (buyoffExpiry != null && System.currentTimeMillis() < buyoffExpiry) {
            long remaining = (buyoffExpiry - System.currentTimeMillis()) / 60_000L;
            besieger.m_213846_(Component.m_237113_(targetColony.getName() + " bought you off recently — you must wait "
                            + remaining + " more minute(s) before besieging them again.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }

        // Join a running raid on this colony; otherwise declare a new besiege unless one is already pending
        if (!getRaidsForColony(defendingColonyId).isEmpty()) {
            // Joining a running raid is tried before the pending check, so a colony under a
            // running raid is joined even if a declaration is also pending; false marks this as
            // not a counter-besiege.
            return launchRaid(targetColony, besieger, false);
        }
        if (PENDING_BESIEGES.containsKey(defendingColonyId)) {
            besieger.m_213846_(Component.m_237113_(targetColony.getName() + " already has a besiege declared against it right now.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // Reached only when the colony has no running raid and no pending declaration.
        return declareBesiege(targetColony, besieger);
    }

    @Overwrite(remap = false)
    private static void completeBesiegeVictory(BesiegeManager.BesiegeRaidData raid, IColony colony) {
        try {
            // A true result ends the method after the reclaim messages, skipping transfer,
            // vassalization, war settlement and the occupation record.
            boolean isOwnColonyReclaim = OccupationManager.reclaimByOriginalOwner(
                    colony.getID(), raid.besiegingPlayerUUID);
            if (isOwnColonyReclaim) {
                if (TaxConfig.isNormalLogging()) {
                    LOGGER.info("Besiege victory was a counter-besiege reclaim: {} reclaimed TAX_ONLY occupation of {}",
                            raid.besiegingPlayerUUID, colony.getName());
                }
                sendToPlayer(raid.besiegingPlayerUUID, Component.m_237113_("You have successfully reclaimed " + colony.getName() + "!")
                        .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD));
                broadcastToNearbyPlayers(colony, Component.m_237113_(colony.getName() + " has been reclaimed by its original owner!")
                        .m_130940_(ChatFormatting.GREEN), 300);
                return;
            }
        } catch (Exception e) {
            // A failure here is logged and treated like a false result, so handling falls through
            // to the normal victory path.
            LOGGER.warn("Counter-besiege reclaim handoff failed for colony {}", colony.getName(), e);
        }

        int tributePct = TaxConfig.getBesiegeTributePercent();
        int durationHours = TaxConfig.getBesiegeTributeDurationHours();
        // This is decided on the current owner before any change. A colony that is not its owner's
        // first colony goes outright to the besieger, with a broadcast radius of 1000 instead of
        // 300. No tribute, occupation record or war update follows for it.
        if (!FirstColonyTracker.isFirstColony(colony.getPermissions().getOwner(), colony.getID())) {
            WarSystem.transferOwnership(colony, raid.besiegingPlayerUUID);
            broadcastToNearbyPlayers(colony, Component.m_237113_(colony.getName() + " has fallen in the hands of " + getPlayerName(raid.besiegingPlayerUUID) + " !")
                        .m_130940_(ChatFormatting.RED), 1000);
            return;
        }
        // forceVassalize receives the configured tribute percent and duration; a false result only
        // sends the besieger a yellow notice.
        boolean success = VassalManager.forceVassalize(colony, raid.besiegingPlayerUUID, tributePct, durationHours);
        if (success) {
            // The war is found by the besieger's UUID, so it is found while he is offline too.
            WarData war = WarSystem.ACTIVE_WARS.values().stream().filter(activeWar -> activeWar.getAttackerLives().containsKey(raid.besiegingPlayerUUID) || activeWar.getDefenderLives().containsKey(raid.besiegingPlayerUUID)).findFirst().orElse(null);
            if (war != null) {
                // Officers of the captured colony are dropped from both lives maps; removing a
                // UUID a map lacks changes nothing.
                for (final ColonyPlayer cPlayer : colony.getPermissions().getPlayersByRank(colony.getPermissions().getRankOfficer())) {
                    war.getAttackerLives().remove(cPlayer.getID());
                    war.getDefenderLives().remove(cPlayer.getID());
                }
                // The two checks are independent and compare the colony owner with the war's
                // defender and attacker; an owner who is neither leaves the war running. Only the
                // defender case also calls applyAttackerVictoryTakeover before ending the war.
                if (Objects.equals(war.getDefender(), colony.getPermissions().getOwner())) {
                    WarSystem.applyAttackerVictoryTakeover(war);
                    // Captured defender → attacker decisive victory
                    war.resolvedOutcome = "ATTACKER_VICTORY";
                    WarSystem.endWar(war.getColony());
                }
                if (Objects.equals(war.getAttacker(), colony.getPermissions().getOwner())) {
                    // Attacker's first colony captured → defender decisive victory
                    war.resolvedOutcome = "DEFENDER_VICTORY";
                    WarSystem.endWar(war.getColony());
                }
            }
            // The owner is read after forceVassalize and the war updates; this UUID and name go
            // into the occupation record and the notice below.
            UUID previousOwnerUUID = colony.getPermissions().getOwner();
            String previousOwnerName = colony.getPermissions().getOwnerName();
            // Track occupation with timestamp for tribute duration
            BesiegeManager.BesiegeOccupationData occ = new BesiegeManager.BesiegeOccupationData(
                    colony.getID(), colony.getName(),
                    raid.besiegingPlayerUUID, previousOwnerUUID,
                    System.currentTimeMillis(), tributePct);
            // The record's timestamp of now marks the start of the tribute period, and saveData is
            // called right after the map changes.
            OCCUPATIONS.put(colony.getID(), occ);
            saveData();

            // An owner name of exactly "[abandoned]" gets no message; any other name does.
            if (!previousOwnerName.equals("[abandoned]")) {
                sendToPlayer(previousOwnerUUID, Component.m_237113_("Your colony " + colony.getName()
                                + " has been besieged by " + getPlayerName(raid.besiegingPlayerUUID)
                                + "! Tax tribute (" + tributePct + "%) now flows to them. Use /wnt besiege " + colony.getName() + " to reclaim it.")
                        .m_130940_(ChatFormatting.RED));
            }
            // A duration above 0 adds the hours, e.g. 48 gives " for 48h", while 0 or less adds
            // nothing.
            sendToPlayer(raid.besiegingPlayerUUID, Component.m_237113_("Besiege victory! " + colony.getName()
                            + " now pays you " + tributePct + "% in tribute"
                            + (durationHours > 0 ? " for " + durationHours + "h" : "") + ".")
                    .m_130940_(ChatFormatting.GREEN));
            broadcastToNearbyPlayers(colony, Component.m_237113_(colony.getName() + " has fallen under besiege occupation!")
                    .m_130940_(ChatFormatting.DARK_RED), 300);
            if (TaxConfig.isNormalLogging()) {
                LOGGER.info("Besiege victory: colony {} vassalized to {} at {}% tribute",
                        colony.getName(), getPlayerName(raid.besiegingPlayerUUID), tributePct);
            }
        } else {
            sendToPlayer(raid.besiegingPlayerUUID, Component
                    .m_237113_("Besiege raid completed but vassalization could not be established (colony may already be a vassal).")
                    .m_130940_(ChatFormatting.YELLOW));
        }
    }
}
