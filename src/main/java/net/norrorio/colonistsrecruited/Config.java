/*
 * Defines three integer settings on one ForgeConfigSpec builder and builds the spec that the main
 * mod class registers as COMMON. Each ModConfigEvent for this mod copies the values into public
 * static ints. Other code reads those plain ints, which hold 0 until the first load event.
 */
package net.norrorio.colonistsrecruited;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = Colonistsrecruited.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config
{
    /**
     * The field initialisers below consume BUILDER in textual order. SPEC must stay after them,
     * because build() only includes values defined before it runs.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    
    
    private static final ForgeConfigSpec.IntValue RECRUITCOST = BUILDER
            .comment("The amount of money Recruits cost / tax cycle")
            .comment("if 0 feature is disabled")
            .comment("range: 0-10000")
            .defineInRange("RecruitCost", 1, 0, 10000);


    private static final ForgeConfigSpec.IntValue MAXRAIDDISTANCE = BUILDER
            .comment("maximum distance a target can be raided from, counted from closest faction colony")
            .comment("if 0 feature is disabled")
            .defineInRange("MaxRaidDistance", 2000, 0, 20000);

    private static final ForgeConfigSpec.IntValue MAXSIEGEDISTANCE = BUILDER
            .comment("maximum distance a target can be besieged from, counted from closest faction colony")
            .comment("if 0 feature is disabled")
            .defineInRange("MaxsiegeDistance", 1000, 0, 20000);

    static final ForgeConfigSpec SPEC = BUILDER.build();

    public static int RecruitCost;
    public static int MaxRaidDistance;
    public static int MaxsiegeDistance;


    /**
     * Subscribing to the base ModConfigEvent means both the first load and any later reload
     * refresh the copies. For example, if RecruitCost is edited to 5, the field becomes 5 once the
     * file is reloaded.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        RecruitCost = RECRUITCOST.get();
        MaxRaidDistance = MAXRAIDDISTANCE.get();
        MaxsiegeDistance = MAXSIEGEDISTANCE.get();

    }
            
    }
