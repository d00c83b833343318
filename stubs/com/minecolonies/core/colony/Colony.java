// Stand-in for the colony mod's colony: id, name, world, centre, day, colour, permissions and citizens.
package com.minecolonies.core.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.core.colony.managers.CitizenManager;
import com.minecolonies.core.colony.permissions.Permissions;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Colony implements IColony
{
    private final int id;
    private final String name;
    private final Level world;
    private final BlockPos center;
    private final Permissions permissions = new Permissions(this);
    private final CitizenManager citizenManager = new CitizenManager(this);
    private ChatFormatting colonyColor = ChatFormatting.WHITE;
    private int day;
    private boolean dirty;

    public Colony(int id, String name, Level world, BlockPos center)
    {
        this.id = id;
        this.name = name;
        this.world = world;
        this.center = center;
    }

    @Override
    public int getID()
    {
        return id;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Level getWorld()
    {
        return world;
    }

    @Override
    public ResourceKey<Level> getDimension()
    {
        return world.m_46472_();
    }

    @Override
    public BlockPos getCenter()
    {
        return center;
    }

    @Override
    public Permissions getPermissions()
    {
        return permissions;
    }

    @Override
    public CitizenManager getCitizenManager()
    {
        return citizenManager;
    }

    @Override
    public int getDay()
    {
        return day;
    }

    /**
     * A new day dawns in the colony.
     */
    public void onNewDay()
    {
        day++;
    }

    @Override
    public ChatFormatting getTeamColonyColor()
    {
        return colonyColor;
    }

    @Override
    public void setColonyColor(ChatFormatting color)
    {
        colonyColor = color;
        markDirty();
    }

    @Override
    public void markDirty()
    {
        dirty = true;
    }

    public boolean isDirty()
    {
        return dirty;
    }
}
