// Stand-in for the colony mod's permission messages; ChangePlayerRank is the town hall's rank change.
package com.minecolonies.core.network.messages;

import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.Rank;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class PermissionsMessage
{
    public static class ChangePlayerRank
    {
        private int colonyID;
        private UUID playerID;
        private Rank rank;
        private ResourceKey<Level> dimension;

        public ChangePlayerRank(IColony colony, UUID playerID, Rank rank)
        {
            this.colonyID = colony.getID();
            this.playerID = playerID;
            this.rank = rank;
            this.dimension = colony.getDimension();
        }

        /**
         * Runs in place with no network encoding, and isLogicalServer is ignored; in MineColonies
         * this message travels from client to server.
         */
        public void onExecute(NetworkEvent.Context ctxIn, boolean isLogicalServer)
        {
            IColony colony = IColonyManager.getInstance().getColonyByDimension(colonyID, dimension);
            if (colony != null && colony.getPermissions().hasPermission(ctxIn.getSender(), Action.EDIT_PERMISSIONS))
            {
                colony.getPermissions().setPlayerRank(playerID, rank, colony.getWorld());
            }
        }
    }
}
