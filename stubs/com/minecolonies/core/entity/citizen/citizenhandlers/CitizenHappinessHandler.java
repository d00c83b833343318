// Stand-in for the colony mod's happiness handler: a citizen's modifiers by id, and the colony's
// guard factor.
package com.minecolonies.core.entity.citizen.citizenhandlers;

import java.util.LinkedHashMap;
import java.util.Map;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;
import com.minecolonies.core.colony.jobs.AbstractJobGuard;

public class CitizenHappinessHandler implements ICitizenHappinessHandler
{
    private final Map<String, IHappinessModifier> modifiers = new LinkedHashMap<>();

    @Override
    public void addModifier(IHappinessModifier modifier)
    {
        modifiers.put(modifier.getId(), modifier);
    }

    @Override
    public IHappinessModifier getModifier(String id)
    {
        return modifiers.get(id);
    }

    /**
     * The share of guards among the colony's citizens, at most 1.
     */
    public static double getGuardFactor(IColony colony)
    {
        long guards = colony.getCitizenManager().getCitizens().stream().filter(citizen -> citizen.getJob() instanceof AbstractJobGuard).count();
        return Math.min(1, guards * 10.0 / Math.max(1, colony.getCitizenManager().getCurrentCitizenCount()));
    }
}
