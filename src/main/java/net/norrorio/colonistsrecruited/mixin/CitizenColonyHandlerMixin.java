/*
 * Keeps recruit faction membership in step with citizen registration. When a citizen first
 * registers with a colony, it is added to the faction CRUtil maps that colony to. When it is
 * removed, it is taken off its team.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenColonyHandler;
import com.talhanation.recruits.world.RecruitsFaction;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CitizenColonyHandler.class)
public class CitizenColonyHandlerMixin {
    @Shadow(remap = false)
    protected boolean registered;
    @Shadow(remap = false)
    @Final
    protected AbstractEntityCitizen citizen;

    @Inject(method = "registerWithColony", at = @At("HEAD"), remap = false)
    public void registerWithColony(int colonyId, int citizenId, CallbackInfo ci) {
        // This runs only while the handler is not yet registered, so a repeated call adds nothing.
        // Neither injection is cancellable, so the handler's own code always runs afterwards.
        if (!this.registered) {
            // The colony is looked up in the citizen's own level; a missing colony, or one without
            // a faction, leaves the citizen unchanged.
            IColony colony = IColonyManager.getInstance().getColonyByWorld(colonyId, citizen.m_9236_());
            if (colony == null)
                return;
            RecruitsFaction faction = CRUtil.getFactionOfColony(colony);
            // The level is cast to ServerLevel, so this path expects the citizen to be on the
            // server side.
            if (faction != null)
                CRUtil.addCitizenToFaction(citizen, faction, (ServerLevel) citizen.m_9236_());
        }
    }

    @Inject(method = "onCitizenRemoved", at = @At("HEAD"), remap = false)
    public void onCitizenRemoved(CallbackInfo ci) {
        // Runs at the start of onCitizenRemoved, before the handler's own removal code.
        CRUtil.removeCitizenFromTeam(citizen);
    }
}
