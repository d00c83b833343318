// Stand-in for the recruits mod's faction member entry.
package com.talhanation.recruits.world;

import java.util.UUID;

public class RecruitsPlayerInfo
{
    private final UUID uuid;
    private final String name;

    public RecruitsPlayerInfo(UUID uuid, String name)
    {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUUID()
    {
        return uuid;
    }

    public String getName()
    {
        return name;
    }
}
