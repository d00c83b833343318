// Stand-in for Minecraft's creative tabs: three of the game's tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs
{
    public static final ResourceKey<CreativeModeTab> f_256788_ = new ResourceKey<>("creative_mode_tab", "minecraft:building_blocks");
    public static final ResourceKey<CreativeModeTab> f_256869_ = new ResourceKey<>("creative_mode_tab", "minecraft:tools_and_utilities");
    public static final ResourceKey<CreativeModeTab> f_256797_ = new ResourceKey<>("creative_mode_tab", "minecraft:combat");
    /**
     * Holds three of the game's tabs; Minecraft has many more creative tabs.
     */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(f_256788_, f_256869_, f_256797_);
}
