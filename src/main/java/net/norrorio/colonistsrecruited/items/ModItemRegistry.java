/*
 * Declares the six enlistment paper items through one DeferredRegister in the mod's namespace.
 * Each RegistryObject is a handle, and its item is only built from the supplier when Forge runs
 * item registration. register must receive the mod event bus before that event fires.
 */
package net.norrorio.colonistsrecruited.items;

import net.norrorio.colonistsrecruited.Colonistsrecruited;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItemRegistry {

    public static final DeferredRegister<Item> ITEMS= DeferredRegister.create(ForgeRegistries.ITEMS, Colonistsrecruited.MODID);

    /**
     * Each paper is a plain Item whose properties get m_41487_(1). The id, for example
     * colonistsrecruited:archerenlistmentpaper, must be unique within this register.
     */
    public static final RegistryObject<Item> ARCHERENLISTMENTPAPER = ITEMS.register("archerenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> INFANTRYENLISTMENTPAPER = ITEMS.register("infantryenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> HEAVYINFANTRYENLISTMENTPAPER = ITEMS.register("heavyinfantryenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));
    
     // Crossbowman
    public static final RegistryObject<Item> CROSSBOWMANENLISTMENTPAPER = ITEMS.register("crossbowmanenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    // Horseman
    public static final RegistryObject<Item> HORSEMANENLISTMENTPAPER = ITEMS.register("horsemanenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    // Horse Archer
    public static final RegistryObject<Item> HORSEARCHERENLISTMENTPAPER = ITEMS.register("horsearcherenlistmentpaper",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The mod constructor calls this once. Without it the deferred entries never register and the
     * handles above stay empty.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
