/*
 * Mixin that hooks colony creation and deletion to keep Recruits factions matched to colony
 * ownership. Before createColony runs, a player rejected by CRUtil.canPlayerBeMayor is stopped.
 * After createColony returns, factionless primaries and secondaries are handled and secondaries
 * are set as vassals. Before deleteColony runs, deleting an owner's first colony either removes
 * the whole faction or, for a vassal colony, drops only those officers who hold no officer rank in
 * the owner's other colonies.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.core.colony.ColonyManager;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.UUID;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.norrorio.colonistsrecruited.util.FactionUtils;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ColonyManager.class)
public abstract class ColonyManagerMixin implements IColonyManager {
	@Override
	@Nullable
	@Shadow(remap = false)
	public abstract IColony getIColonyByOwner(@NotNull final Level world, final UUID playerUUID);
	@Override
	@Nullable
	@Shadow(remap=false)
	public abstract IColony getColonyByWorld(final int id, final Level world);

	@Inject(method = "createColony", at = @At("HEAD"), cancellable = true, remap = false)
	public void onCreateColony(Level w, BlockPos pos, Player player, String colonyName, String pack, CallbackInfoReturnable<IColony> cir) {
		// Cancelling at HEAD means the original createColony body does not run for a rejected
		// player.
		if(!CRUtil.canPlayerBeMayor(player.m_20148_())) {
			player.m_213846_(Component.m_237113_("You are an officer of a primary colony, colony creation cancelled!"));
			cir.cancel();
		}
	}
	@Inject(method = "createColony", at = @At("RETURN"), remap = false)
	public void onCreateColonyReturn(Level w, BlockPos pos, Player player, String colonyName, String pack, CallbackInfoReturnable<IColony> cir) {
			// Runs after createColony returns and rescans the whole world w, not just the new
			// colony, in this fixed order.
			CRUtil.handleFactionlessPrimaries(w);
			CRUtil.handleFactionlessSecondaries(w);
			CRUtil.setSecondariesAsVassals();
	}

	@Inject(method = "deleteColony", at = @At(value = "HEAD"), remap = false)
	public void DeleteFaction(IColony iColony, boolean canDestroy, CallbackInfo ci) {
		/* Removes the faction from a primary colony.
		if team's colony is secondary, and player has other primaries: update and remove faction of player from old primary
		 */
		UUID owneruuid = iColony.getPermissions().getOwner();
		String ownerName = iColony.getPermissions().getOwnerName();
		int colonyID = iColony.getID();

		// Abandoned colonies, and colonies that are not the owner's first colony, leave factions
		// untouched.
		if(!ownerName.equals("[abandoned]") && FirstColonyTracker.isFirstColony(owneruuid, colonyID)) {

			RecruitsFaction ownerFaction = CRUtil.getFactionOfPlayer(owneruuid);

			if (ownerFaction != null) {
				// A non-vassal first colony takes its whole team with it. A vassal one keeps the
				// team and only drops officers tied to this colony.
				if (!VassalManager.isColonyVassal(colonyID)) {
					FactionEvents.removeTeam((ServerLevel) iColony.getWorld(), ownerFaction.getStringID());
				} else {
					UpdatePlayersInFaction(owneruuid, iColony);
				}
			}
		}
	}
	@Unique
	private void UpdatePlayersInFaction(UUID owneruuid, IColony FirstColony) {
		// Example: the owner has colonies 3 and 7, and colony 3 is deleted. An officer of 3 who is
		// also an officer of 7 keeps their faction. One who is an officer only in 3 loses it.
		for (ColonyPlayer cplayer : FirstColony.getPermissions().getPlayersByRank(FirstColony.getPermissions().getRankOfficer())) {
			boolean shouldRemove = true;
			for (int colonyID : FirstColonyTracker.getPlayerColonies(owneruuid) ) {
				if(colonyID != FirstColony.getID()) {
					if(ColonyLookup.byId(colonyID).getPermissions().getPlayersByRank(FirstColony.getPermissions().getRankOfficer()).contains(cplayer)) {
						shouldRemove = false;
					}
				}
			}
			RecruitsFaction playerFaction = CRUtil.getFactionOfPlayer(cplayer.getID());
			// The faction removed is whatever CRUtil reports for that officer, and officers with
			// no faction are skipped.
			if(shouldRemove && playerFaction!= null ) {
				FactionUtils.removePlayerFromFaction(cplayer.getID(), playerFaction.getStringID(), (ServerLevel) FirstColony.getWorld());
			}
		}
	}
}
