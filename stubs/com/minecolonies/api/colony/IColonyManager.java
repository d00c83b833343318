// Stand-in for the colony mod's colony manager.
package com.minecolonies.api.colony;

import java.util.List;
import java.util.UUID;

import com.minecolonies.core.colony.ColonyManager;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IColonyManager
{
    static IColonyManager getInstance()
    {
        return ColonyManager.INSTANCE;
    }

    List<IColony> getAllColonies();

    IColony getColonyByWorld(int id, Level world);

    IColony getColonyByDimension(int id, ResourceKey<Level> dimension);

    IColony getIColonyByOwner(Level world, UUID owner);

    IColony createColony(Level world, BlockPos pos, Player player, String colonyName, String pack);

    void deleteColony(IColony colony, boolean canDestroy);
}
