/*
 * Replaces the guard factor used for citizen happiness with a capped ratio of guards to a quarter
 * of all other citizens.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(CitizenHappinessHandler.class)
public abstract class CitizenHappinessHandlerMixin  {
    @Overwrite(remap = false)
    public static double getGuardFactor(final IColony colony)
    {
        // Both counts start at 1, so the divisor is never zero; an empty colony gives 1 / 0.25 =
        // 4, capped to 2.
        double guards = 1;
        double others = 1;
        for (final ICitizenData citizen : colony.getCitizenManager().getCitizens())
        {
            if (citizen.getJob() instanceof AbstractJobGuard)
            {
                guards++;
            }
            else
            {
                others++;
            }
        }

        // Example: 3 guards and 11 others give 4 / (12 / 4) ≈ 1.33, while 6 guards and 11 others
        // give 7 / 3 ≈ 2.33, capped to 2.
        return Math.min(guards / (others / 4), 2);
    }
}
