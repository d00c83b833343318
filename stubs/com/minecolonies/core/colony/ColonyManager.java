// Stand-in for the colony mod's colony manager: colonies by id and world.
package com.minecolonies.core.colony;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ColonyManager implements IColonyManager
{
    public static final ColonyManager INSTANCE = new ColonyManager();

    private final Map<Integer, IColony> colonies = new LinkedHashMap<>();
    private int lastId;

    @Override
    public List<IColony> getAllColonies()
    {
        return new ArrayList<>(colonies.values());
    }

    @Override
    public IColony getColonyByWorld(int id, Level world)
    {
        return getColonyByDimension(id, world.m_46472_());
    }

    @Override
    public IColony getColonyByDimension(int id, ResourceKey<Level> dimension)
    {
        IColony colony = colonies.get(id);
        return colony != null && colony.getDimension().equals(dimension) ? colony : null;
    }

    @Override
    public IColony getIColonyByOwner(Level world, UUID owner)
    {
        for (IColony colony : colonies.values())
        {
            if (colony.getWorld() == world && colony.getPermissions().getOwner().equals(owner))
            {
                return colony;
            }
        }
        return null;
    }

    /**
     * A town hall is placed: a new colony owned by the player, which the tax mod's tracker records.
     */
    @Override
    public IColony createColony(Level world, BlockPos pos, Player player, String colonyName, String pack)
    {
        Colony colony = new Colony(++lastId, colonyName, world, pos);
        colony.getPermissions().setOwner(player);
        colonies.put(colony.getID(), colony);
        // MineColonies' own createColony does not call this tax mod's tracker; the stub calls it
        // here, and again on deletion below.
        FirstColonyTracker.onColonyCreated(colony);
        return colony;
    }

    @Override
    public void deleteColony(IColony colony, boolean canDestroy)
    {
        // canDestroy is ignored here, while MineColonies, given true, also removes the colony's
        // buildings from the world.
        colonies.remove(colony.getID());
        FirstColonyTracker.onColonyDeleted(colony.getID());
    }
}
