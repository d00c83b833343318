// Stand-in for Forge's loading context of the mod being constructed: its mod bus and its configs.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext
{
    private static FMLJavaModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus = new EventBus();
    private final List<ModConfig> configs = new ArrayList<>();

    public FMLJavaModLoadingContext(String modId)
    {
        this.modId = modId;
        current = this;
    }

    public static FMLJavaModLoadingContext get()
    {
        // Gives the last context constructed, on any thread; Forge gives the context of the mod
        // being loaded.
        return current;
    }

    public IEventBus getModEventBus()
    {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec)
    {
        configs.add(new ModConfig(type, spec, modId));
    }

    public List<ModConfig> getConfigs()
    {
        return configs;
    }
}
