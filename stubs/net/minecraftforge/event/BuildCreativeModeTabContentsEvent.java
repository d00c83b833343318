// Stand-in for Forge's event that gathers a creative tab's items, fired on the mod bus per tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event
{
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey)
    {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey()
    {
        return tabKey;
    }

    public void m_246326_(Item item)
    {
        entries.add(item);
    }

    public List<Item> getEntries()
    {
        return entries;
    }
}
