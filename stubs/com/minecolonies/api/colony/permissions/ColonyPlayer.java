// Stand-in for the colony mod's player entry in a colony's permissions.
package com.minecolonies.api.colony.permissions;

import java.util.UUID;

public class ColonyPlayer
{
    private final UUID id;
    private final String name;
    private Rank rank;

    public ColonyPlayer(UUID id, String name, Rank rank)
    {
        this.id = id;
        this.name = name;
        this.rank = rank;
    }

    public UUID getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Rank getRank()
    {
        return rank;
    }

    public void setRank(Rank rank)
    {
        this.rank = rank;
    }
}
