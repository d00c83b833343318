package net.norrorio.colonistsrecruited.util;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ConvertingUtil {


    /**
     * Replaces a citizen with a recruit of the given type at the same position, carrying over
     * items and name, then records the conscription day and discards the citizen.
     */
    public static void createRecruitFromCitizen(AbstractEntityCitizen citizen, EntityType<? extends AbstractRecruitEntity> recruitType){
        AbstractRecruitEntity abstractRecruit = recruitType.m_20615_(citizen.m_20193_());

        if(abstractRecruit != null){
            //copy over position
            abstractRecruit.m_20359_(citizen);

            //initialize the freshly created recruit
            abstractRecruit.initSpawn();


            // Get all of the citizen's items (armour, hands and inventory) & put them in the recruit.
            for(ItemStack itemStack : getAllItemsOfCitizen(citizen)){
                // Items go in slot order: armour and hands first, then the citizen's inventory.
                // What the recruit can't carry is dropped where the citizen stands.
                citizen.m_19983_(abstractRecruit.getInventory().m_19173_(itemStack));
            }

            // Spawn the mob in the world
            citizen.m_20193_().m_7967_(abstractRecruit);

            // Copy the citizen's name; naming happens after the entity is added to the world.
            abstractRecruit.m_6593_(citizen.m_7755_());


            // Without a colony the citizen is still discarded, but nothing is recorded and no job
            // is removed.
            if(citizen.getCitizenColonyHandler().getColonyOrRegister()!= null) {
                //for this colony, record the colonyDay of conscription.
                ConscriptionTracker.addConscriptionDay(citizen.getCitizenColonyHandler().getColonyId(), citizen.getCitizenColonyHandler().getColony().getDay());

                if (citizen.getCitizenData() != null) {
                    //make sure that the citizen's job (including guard) is correctly removed, and citizen civilian is removed.
                    if(citizen.getCitizenData().getJob() != null){
                        // Job removal runs before the civilian is removed from the citizen
                        // manager.
                        citizen.getCitizenData().getJob().onRemoval();
                    }

                    // Remove the citizen from the colony's citizen manager
                    citizen.getCitizenColonyHandler().getColonyOrRegister().getCitizenManager().removeCivilian(citizen.getCitizenData());
                }

            }
            // Finally, remove the original MineColonies citizen
            citizen.m_142687_(Entity.RemovalReason.DISCARDED);


        }
    }



    /**
     * Requires a colony manager rank, a living adult target, more than 10 citizens, and a count
     * above 65% of capacity; e.g. capacity 20 needs at least 14 citizens.
     */
    public static boolean canUseEnlistmentPaper(Player player, AbstractEntityCitizen target){

        if(target.getCitizenColonyHandler().getColony().getPermissions().getRank(player).isColonyManager()
                && target.m_6084_() && !target.m_6162_() &&
                target.getCitizenColonyHandler().getColony().getCitizenManager().getCurrentCitizenCount() > 10 &&
                (target.getCitizenColonyHandler().getColony().getCitizenManager().getMaxCitizens()*0.65 <
                        target.getCitizenColonyHandler().getColony().getCitizenManager().getCurrentCitizenCount())){
            return true;
        }

        return false;
    }

    /**
     * Returns an empty list when the citizen has no data; inventory slots are included even when
     * empty.
     */
    public static List<ItemStack> getAllItemsOfCitizen(AbstractEntityCitizen citizen){
        List<ItemStack> allItems = new ArrayList<>();
        if(citizen.getCitizenData() != null) {
            //get armor and hands
            citizen.getInventoryCitizen().getIterableArmorAndHandInv().forEach(allItems::add);

            //get inventory
            for(int i = 0; i < citizen.getInventoryCitizen().getSlots(); i++){
                allItems.add(citizen.getInventoryCitizen().getStackInSlot(i));
            }
         }
        return allItems;
    }

}
