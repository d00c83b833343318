// Stand-in for the colony mod's threat table of a guard: the threat each entity poses.
package com.minecolonies.core.entity.ai.combat.threat;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

public class ThreatTable
{
    private final Map<LivingEntity, Integer> threats = new LinkedHashMap<>();

    public void addThreat(LivingEntity entity, int threat)
    {
        threats.merge(entity, threat, Integer::sum);
    }

    public int getThreatFor(LivingEntity entity)
    {
        return threats.getOrDefault(entity, 0);
    }
}
