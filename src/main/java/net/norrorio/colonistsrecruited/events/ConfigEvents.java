/*
 * On every player login, writes 4320 minutes into the tax mod's war duration setting. This
 * replaces whatever value that mod's config held once any player joins.
 */
package net.norrorio.colonistsrecruited.events;

import net.norrorio.colonistsrecruited.Colonistsrecruited;
import net.machiavelli.minecolonytax.TaxConfig;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Colonistsrecruited.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ConfigEvents {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event)
    {
        //Sets war duration to 3 days
        TaxConfig.WAR_DURATION_MINUTES.set(4320);
    }
}
