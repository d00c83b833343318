/*
 * Mod entry point: Forge runs the constructor once for MODID. It hooks listeners onto the mod
 * event bus and attaches the deferred item register, so the six enlistment papers are created when
 * item registration fires. It also registers the COMMON config built in Config. Later, each
 * creative tab build event reaches addCreativeTabs, which adds the papers for a single tab key
 * only.
 */
package net.norrorio.colonistsrecruited;

import net.norrorio.colonistsrecruited.items.ModItemRegistry;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Colonistsrecruited.MODID)
public class Colonistsrecruited
{
    /**
     * The item register uses this as the namespace of every item id, and Config and the event
     * subscribers use it to attach to this mod.
     */
    public static final String MODID = "colonistsrecruited";

    public Colonistsrecruited(FMLJavaModLoadingContext context)
    {
        final IEventBus modEventBus = context.getModEventBus();
        modEventBus.addListener(this::commonSetup);

        // register items
        ModItemRegistry.register(modEventBus);

        // SPEC comes from Config's static builder. Registering it lets Forge load the file and
        // fire the ModConfigEvent that fills Config's static ints.
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::addCreativeTabs);

        
    }

    private void commonSetup(final FMLCommonSetupEvent event)
    {
  
    }

    private void addCreativeTabs(BuildCreativeModeTabContentsEvent event){
        // The event fires once per tab, so this key check keeps the papers out of every other tab.
        if (event.getTabKey().equals(CreativeModeTabs.f_256869_)) {
                            
                                // Each .get() resolves a RegistryObject, which is only filled
                                // after item registration has run.
                                event.m_246326_(ModItemRegistry.ARCHERENLISTMENTPAPER.get());
                                event.m_246326_(ModItemRegistry.INFANTRYENLISTMENTPAPER.get());
                                event.m_246326_(ModItemRegistry.HEAVYINFANTRYENLISTMENTPAPER.get());
                                event.m_246326_(ModItemRegistry.CROSSBOWMANENLISTMENTPAPER.get());
                                event.m_246326_(ModItemRegistry.HORSEMANENLISTMENTPAPER.get());
                                event.m_246326_(ModItemRegistry.HORSEARCHERENLISTMENTPAPER.get());
                            
         }
    }
}
