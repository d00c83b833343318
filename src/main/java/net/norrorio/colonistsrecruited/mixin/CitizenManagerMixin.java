/*
 * Caps the research-based citizen maximum at 25 for any colony CRUtil does not count as a first
 * colony; first colonies keep the normal calculation.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.managers.CitizenManager;

import net.norrorio.colonistsrecruited.util.CRUtil;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CitizenManager.class)
public class CitizenManagerMixin {

    @Shadow(remap = false)
    @Final
    private Colony colony;

    @Inject(method = "maxCitizensFromResearch", at = @At("HEAD"), cancellable = true, remap = false)
    private void onMaxCitizensFromResearch(CallbackInfoReturnable<Double> cir) {
        if (!CRUtil.isAFirstColony(this.colony.getID())) {
            // Setting a return value at HEAD cancels the method, so its own calculation never runs
            // for these colonies and 25 is returned as is.
            cir.setReturnValue(25D);
        }
    }
}
