// Stand-in for the colony mod's visitor entity, tied to its colony by a visitor colony handler.
package com.minecolonies.core.entity.visitor;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class VisitorCitizen extends AbstractEntityCitizen
{
    public static final EntityType<VisitorCitizen> TYPE = new EntityType<>(VisitorCitizen::new, "minecolonies:visitor");

    private final ICitizenColonyHandler citizenColonyHandler = new VisitorColonyHandler(this);

    public VisitorCitizen(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
    }

    @Override
    public ICitizenColonyHandler getCitizenColonyHandler()
    {
        return citizenColonyHandler;
    }
}
