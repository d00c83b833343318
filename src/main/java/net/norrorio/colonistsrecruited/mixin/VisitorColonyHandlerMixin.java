/*
 * Puts visitor entities into the faction of the colony they register with, and takes them out of
 * their team when they are removed. Both hooks run at the HEAD of VisitorColonyHandler methods,
 * before the original body, and use CRUtil for every faction lookup and change.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenColonyHandler;
import com.minecolonies.core.entity.visitor.VisitorColonyHandler;
import com.talhanation.recruits.world.RecruitsFaction;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VisitorColonyHandler.class)
public class VisitorColonyHandlerMixin extends CitizenColonyHandler {
    /**
     * Needed only so the class compiles against CitizenColonyHandler; mixin classes are merged
     * into the target, not constructed.
     */
    public VisitorColonyHandlerMixin(AbstractEntityCitizen citizen) {
        super(citizen);
    }

    // This function is called whenever the citizen gets initialised with a colony.
    @Inject(method = "registerWithColony", at = @At("HEAD"), remap = false)
    public void registerWithColony(int colonyID, int citizenID, CallbackInfo ci) {

        // Checked at HEAD, before the original registration runs, so an entity already marked as
        // registered is not added again.
        if (!registered) {
            IColony colony = IColonyManager.getInstance().getColonyByWorld(colonyID, citizen.m_9236_());
            // A colony id not found in this level, or a colony with no faction, leaves the visitor
            // without a faction.
            if (colony != null){
                RecruitsFaction faction = CRUtil.getFactionOfColony(colony);
                if (faction != null){
                    CRUtil.addCitizenToFaction(citizen, faction, (ServerLevel) citizen.m_9236_());
                }
            }
        }
    }

    @Inject(method = "onCitizenRemoved", at = @At("HEAD"), remap = false)
    public void onCitizenRemoved(CallbackInfo ci) {
        // Runs before the original removal, while the citizen field is still the handler's entity.
        CRUtil.removeCitizenFromTeam(citizen);
    }
}
