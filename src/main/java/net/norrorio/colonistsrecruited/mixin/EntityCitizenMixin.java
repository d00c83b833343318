/*
 * Mixin that intercepts a player's direct interaction with a colony citizen and, when the held
 * item is an enlistment paper, turns the citizen into a Recruits unit. The paper type picks the
 * recruit entity type, and ConvertingUtil does both the permission check and the conversion. Any
 * paper use ends the interaction with SUCCESS, so the citizen's normal interaction is skipped even
 * when conversion is refused.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.google.common.collect.ImmutableSet;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.talhanation.recruits.init.ModEntityTypes;

import java.util.Set;

import net.norrorio.colonistsrecruited.items.ModItemRegistry;
import net.norrorio.colonistsrecruited.util.ConvertingUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityCitizen.class)
public abstract class EntityCitizenMixin extends AbstractEntityCitizen {

	@Shadow(remap = false)
	private ICitizenColonyHandler citizenColonyHandler;

	public EntityCitizenMixin(EntityType<? extends PathfinderMob> type, Level world) {
		super(type, world);
	}

	/**
	 * Set of all six paper items, used only for the quick early exit. Each paper also has its own
	 * branch below.
	 */
	@Unique
	private static final Set<Item> colonistsrecruited$enlistmentItems = ImmutableSet.of(ModItemRegistry.ARCHERENLISTMENTPAPER.get(), ModItemRegistry.CROSSBOWMANENLISTMENTPAPER.get(), ModItemRegistry.HEAVYINFANTRYENLISTMENTPAPER.get(), ModItemRegistry.INFANTRYENLISTMENTPAPER.get(), ModItemRegistry.HORSEARCHERENLISTMENTPAPER.get(), ModItemRegistry.HORSEMANENLISTMENTPAPER.get());

	@Inject(method = "directPlayerInteraction", at = @At(value = "HEAD"), remap = false, cancellable = true)
	private void directPlayerInteractionInject(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
		ItemStack enlistmentItem = player.m_21120_(hand);
		// Any other held item returns without touching cir, so the original interaction runs
		// unchanged.
		if(!colonistsrecruited$enlistmentItems.contains(enlistmentItem.m_41720_())) { //Only if an enlisting item
			return;
		}
		// Conversion, messages and item use happen only when m_5776_ on the citizen's level is
		// false. Otherwise the code falls straight through to the SUCCESS result.
		if (!this.m_9236_().m_5776_()) {
			// Checks short-circuit left to right, so getColony is only reached once
			// getColonyOrRegister has returned a colony. The citizen count must exceed 10: a
			// colony of 10 citizens is refused and one of 11 is allowed.
			if (!ConvertingUtil.canUseEnlistmentPaper(player, this) || getCitizenColonyHandler().getColonyOrRegister() == null || getCitizenColonyHandler().getColony().getCitizenManager() == null || getCitizenColonyHandler().getColony().getCitizenManager().getCurrentCitizenCount() <= 10) {
				player.m_213846_(Component.m_237113_("You cannot convert this citizen!"));
			} else {
				if (enlistmentItem.m_150930_(ModItemRegistry.ARCHERENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.BOWMAN.get());
				} else if (enlistmentItem.m_150930_(ModItemRegistry.CROSSBOWMANENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.CROSSBOWMAN.get());
				} else if (enlistmentItem.m_150930_(ModItemRegistry.HEAVYINFANTRYENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.RECRUIT_SHIELDMAN.get());
				} else if (enlistmentItem.m_150930_(ModItemRegistry.INFANTRYENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.RECRUIT.get());
				} else if (enlistmentItem.m_150930_(ModItemRegistry.HORSEMANENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.HORSEMAN.get());
				} else if (enlistmentItem.m_150930_(ModItemRegistry.HORSEARCHERENLISTMENTPAPER.get())) {
					ConvertingUtil.createRecruitFromCitizen(this, ModEntityTypes.NOMAD.get());
				}
				// Called with 1 on the held stack after whichever branch matched, and only on the
				// allowed path.
				enlistmentItem.m_41774_(1);
			}
		}
		// Setting the return value cancels the original method, which covers both the refused and
		// the converted cases.
		cir.setReturnValue(InteractionResult.SUCCESS);
	}
}
