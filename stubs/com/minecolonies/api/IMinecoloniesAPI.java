// Stand-in for the colony mod's API: its own event bus.
package com.minecolonies.api;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public interface IMinecoloniesAPI
{
    IEventBus EVENT_BUS = new EventBus();

    static IMinecoloniesAPI getInstance()
    {
        return () -> EVENT_BUS;
    }

    IEventBus getEventBus();
}
