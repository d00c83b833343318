// Stand-in for the colony mod's colony.
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.permissions.IPermissions;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface IColony
{
    int getID();

    String getName();

    Level getWorld();

    ResourceKey<Level> getDimension();

    BlockPos getCenter();

    IPermissions getPermissions();

    ICitizenManager getCitizenManager();

    int getDay();

    ChatFormatting getTeamColonyColor();

    void setColonyColor(ChatFormatting color);

    void markDirty();
}
