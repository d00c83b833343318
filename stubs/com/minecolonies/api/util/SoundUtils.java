// Stand-in for the colony mod's sound helper.
package com.minecolonies.api.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class SoundUtils
{
    public static final String ERROR_SOUND = "minecolonies:error";

    public static void playErrorSound(Player player, BlockPos pos)
    {
        player.playNotifySound(ERROR_SOUND);
    }
}
