// Stand-in for the colony mod's happiness modifier.
package com.minecolonies.api.entity.citizen.happiness;

import com.minecolonies.api.colony.ICitizenData;
import net.minecraft.nbt.CompoundTag;

public interface IHappinessModifier
{
    String getId();

    double getFactor(ICitizenData data);

    double getWeight();

    void read(CompoundTag compound, boolean fullSync);

    void write(CompoundTag compound, boolean fullSync);
}
