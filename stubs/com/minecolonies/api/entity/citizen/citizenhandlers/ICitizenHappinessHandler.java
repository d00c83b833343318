// Stand-in for the colony mod's happiness handler of a citizen: its happiness modifiers.
package com.minecolonies.api.entity.citizen.citizenhandlers;

import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;

public interface ICitizenHappinessHandler
{
    void addModifier(IHappinessModifier modifier);

    IHappinessModifier getModifier(String id);
}
