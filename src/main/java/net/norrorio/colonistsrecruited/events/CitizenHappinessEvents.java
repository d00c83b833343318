/*
 * Makes sure every MineColonies citizen carries the conscription happiness modifier. On each
 * server-side living tick, an AbstractEntityCitizen with citizen data gets a
 * ColonyConscriptionHappiness if its handler has none under that id. The check runs every tick but
 * adds the modifier at most once per handler.
 */
package net.norrorio.colonistsrecruited.events;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;

import net.norrorio.colonistsrecruited.Colonistsrecruited;
import net.norrorio.colonistsrecruited.hapiness.ColonyConscriptionHappiness;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Colonistsrecruited.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CitizenHappinessEvents {

    @SubscribeEvent
    public static void onCitizenTick(LivingEvent.LivingTickEvent event) {
        // Only process the tick on the server side
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        if (event.getEntity() instanceof AbstractEntityCitizen citizen) {
            ICitizenData citizenData = citizen.getCitizenData();
            // Entities without citizen data are skipped here and tried again on their next tick.
            if (citizenData != null) {
                ICitizenHappinessHandler happinessHandler = citizenData.getCitizenHappinessHandler();

                // Check if the modifier already exists to avoid adding it repeatedly
                if (happinessHandler.getModifier(ColonyConscriptionHappiness.ID) == null) {
                    // The 2.5 is only a starting value, because the modifier recomputes its value
                    // from colony fullness whenever its factor is read.
                    happinessHandler.addModifier(new ColonyConscriptionHappiness(2.5D));
                    // This runs only on the tick that adds the modifier, flagging the citizen data
                    // as changed.
                    citizenData.markDirty(1);
                }
            }
        }
    }
}
