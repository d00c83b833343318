package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.IMinecoloniesAPI;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.eventbus.events.colony.ColonyPlayerRankChangedModEvent;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.permissions.Permissions;
import com.mojang.authlib.GameProfile;
import com.talhanation.recruits.Main;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.norrorio.colonistsrecruited.util.FactionUtils;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps officer ranks in step with faction membership: officers of a first colony join its
 * faction, and removal or demotion takes them out of it.
 */
@Mixin(Permissions.class)
public abstract class PermissionsMixin{

  @Shadow (remap = false) @Final
  private @NotNull Colony colony;
  @Shadow (remap = false)
  private boolean fullyAbandoned;
  @Shadow(remap = false)
  protected abstract void checkFullyAbandoned();
  @Shadow(remap = false)
  protected abstract void markDirty();
  @Shadow(remap = false) @NotNull
  public abstract Map<UUID, ColonyPlayer> getPlayers();

  @Shadow
  public abstract Rank getRankOfficer();
  @Shadow(remap = false)
  public abstract boolean addPlayer(@NotNull final UUID id, final String name, final Rank rank);
  @Shadow
  public abstract boolean removePlayer(final UUID id);

  /**
   * Replaces the original method entirely, so its behaviour comes only from this body.
   */
  @Overwrite(remap = false)
  public boolean setPlayerRank(@NotNull final UUID id, @NotNull final Rank rank, final Level world) {
	Main.LOGGER.info("setPlayerRank!");
	/*
	If rank is Officer, setPlayerRank will add faction to player.
	Checks if player can be an officer. if it can't be an officer, it will remove the player from permissions
	 */
	if (rank == this.getRankOfficer()) {
		// Officers are allowed only in a first colony and only for players that pass the officer
		// check; otherwise the player is removed from permissions entirely instead of being left
		// at their old rank.
		if (!CRUtil.canPlayerBeOfficer(id, colony.getID()) || !CRUtil.isAFirstColony(colony.getID())) {
			// If the player can't be an officer. remove the player and stop the original function.
			Main.LOGGER.info("This player can't be an officer!");
			removePlayer(id);
			// Returns true even though the rank was not set.
			return true;
		}
		Main.LOGGER.info("This player can be an officer!");
		// Throws if the first colony has no faction, before any rank change is made.
		FactionUtils.addPlayerToFaction(id, Objects.requireNonNull(CRUtil.getFactionOfColony(this.colony)).getStringID(),(ServerLevel) world);
	}
	Main.LOGGER.info("shouldn't see this! if this player can't be an officer");
	final ColonyPlayer player = this.getPlayers().get(id);
	if (player != null) {
		final Rank oldRank = player.getRank();
		//If an officer is given another rank.
		if (oldRank == this.getRankOfficer() && rank != this.getRankOfficer()) {
			// Demoting an officer of a first colony who has a faction takes them off every colony
			// of the owner, and the new rank is never applied.
			if(CRUtil.isAFirstColony(colony.getID()) && CRUtil.getFactionOfPlayer(id) != null) {
				for (int secID : FirstColonyTracker.getPlayerColonies(CRUtil.getOwnerOfColony(colony))) { //for all the colony owner's colonies, remove this player from permissions (to remove rank)
					// Each removal goes through removePlayer, which also runs the faction removal
					// hook below.
					ColonyLookup.byId(secID).getPermissions().removePlayer(id);
				}
				return true;
			}
		}
		player.setRank(rank);
		if (rank.isColonyManager()) {
			// A colony with a manager is not abandoned; for other ranks, abandonment is worked out
			// again.
			this.fullyAbandoned = false;
		} else {
			this.checkFullyAbandoned();
		}
		this.markDirty();
		IMinecoloniesAPI.getInstance().getEventBus().post(new ColonyPlayerRankChangedModEvent(colony, player, rank, oldRank));
		return true;
	} else {
		// If ths player was referenced on the Server (GameProfiles) call addplayer
		final GameProfile gameprofile = Objects.requireNonNull(Objects.requireNonNull(world.m_7654_()).m_129927_()).m_11002_(id).orElse(null);
		// An unknown player who cannot be resolved through the server's profile cache is not
		// added, and false is returned.
		return gameprofile != null && this.addPlayer(gameprofile.getId(), gameprofile.getName(), rank);
	}
}

	/**
	 * The GameProfile overload gets the same officer gate as setPlayerRank, but it is applied
	 * before the player is added.
	 */
	@Inject(method = "addPlayer(Lcom/mojang/authlib/GameProfile;Lcom/minecolonies/api/colony/permissions/Rank;)Z", at = @At("HEAD"), remap = false, cancellable = true)
	public void addPlayer(GameProfile gameprofile, Rank rank, CallbackInfoReturnable<Boolean> cir) {
		/*
		If rank is Officer, add the player to the colony's faction, or remove the player if it can't be an officer.
		 */
		if (rank == this.getRankOfficer()) {
			if (!CRUtil.canPlayerBeOfficer(gameprofile.getId(), colony.getID()) || !CRUtil.isAFirstColony(colony.getID())) {
				// If the player can't be an officer.
				Main.LOGGER.info("This player can't be an officer!");
				removePlayer(gameprofile.getId());
				// Cancelling without a return value makes addPlayer return the default, false.
				cir.cancel();
			} else {
				Main.LOGGER.info("This player can be an officer!");
				FactionUtils.addPlayerToFaction(gameprofile.getId(), Objects.requireNonNull(CRUtil.getFactionOfColony(this.colony)).getStringID(),(ServerLevel) colony.getWorld());
			}
		}
	}

	@Inject(method = "removePlayer", at = @At(value = "HEAD"),  remap = false)
	public void removePlayerInject(UUID id, CallbackInfoReturnable<Boolean> cir) {
		/*
		if the faction of the removed player matches the colony's faction, remove faction from player
		 */
		Main.LOGGER.error("removePlayer!");
		Level world = colony.getWorld();
		// The faction is dropped only when the player's faction is the one this first colony owns,
		// so a player removed from a secondary keeps their faction.
		if(CRUtil.getFactionOfColony(colony) != null && CRUtil.getFactionOfColony(colony) == CRUtil.getFactionOfPlayer(id) &&  CRUtil.isAFirstColony(colony.getID())) {
			FactionUtils.removePlayerFromFaction(id, Objects.requireNonNull(CRUtil.getFactionOfColony(colony)).getStringID(), (ServerLevel) world);
		}

	}
}
