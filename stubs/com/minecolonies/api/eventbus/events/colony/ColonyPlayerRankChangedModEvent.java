// Stand-in for the colony mod's event that a player's rank in a colony changed.
package com.minecolonies.api.eventbus.events.colony;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.colony.permissions.Rank;
import net.minecraftforge.eventbus.api.Event;

public class ColonyPlayerRankChangedModEvent extends Event
{
    private final IColony colony;
    private final ColonyPlayer player;
    private final Rank newRank;
    private final Rank oldRank;

    public ColonyPlayerRankChangedModEvent(IColony colony, ColonyPlayer player, Rank newRank, Rank oldRank)
    {
        this.colony = colony;
        this.player = player;
        this.newRank = newRank;
        this.oldRank = oldRank;
    }
}
