/*
 * Replaces the server-side handling of a request to change a colony member's rank. The colony is
 * found by id and dimension, and the sender must hold EDIT_PERMISSIONS. Any rank except the owner
 * rank is then applied to the target player. Afterwards CRUtil.canPlayerBeOfficer decides whether
 * the sender is told that the player belongs to another faction.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.api.util.Log;
import com.minecolonies.core.network.messages.PermissionsMessage;

import java.util.UUID;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(PermissionsMessage.ChangePlayerRank.class)
public class ChangePlayerRankMixin {
    @Shadow(remap = false)
    private int colonyID;
    @Shadow(remap = false)
    private UUID playerID;
    @Shadow(remap = false)
    private Rank rank;
    @Shadow(remap = false)
    private ResourceKey<Level> dimension;

    @Overwrite(remap = false)
    public void onExecute(final NetworkEvent.Context ctxIn, final boolean isLogicalServer)
    {
        final IColony colony = IColonyManager.getInstance().getColonyByDimension(colonyID, dimension);
        if (colony == null || colony.getWorld() == null)
        {
            // The new Exception only supplies a stack trace to the log; nothing is thrown and no
            // rank changes.
            Log.getLogger().error(String.format("Colony #%d does not exist.", colonyID), new Exception());
            return;
        }

        // The sender may be null; hasPermission receives it as is, and only the notice below
        // checks it for null.
        Player player = ctxIn.getSender();

        if (colony.getPermissions().hasPermission(player, Action.EDIT_PERMISSIONS) )
        {
            // This compares by reference against the owner rank object; a request for the owner
            // rank is dropped with no reply.
            if (rank != colony.getPermissions().getRankOwner())
            {
                // The rank is set before the faction check, so it stays applied whether or not the
                // check passes; the check only controls the notice.
                colony.getPermissions().setPlayerRank(playerID, rank, colony.getWorld());
                if (!CRUtil.canPlayerBeOfficer(playerID, colonyID)){
                    if (player != null)
                        player.m_213846_(Component.m_237113_("This player cannot be an officer in the colony, because he already belongs to another faction!"));
                }
            }
        }
    }
}
