// Stand-in for the colony mod's rank: a name, whether it manages the colony, and its actions.
package com.minecolonies.api.colony.permissions;

import java.util.Set;

public class Rank
{
    private final int id;
    private final String name;
    private final boolean colonyManager;
    private final Set<Action> actions;

    public Rank(int id, String name, boolean colonyManager, Set<Action> actions)
    {
        this.id = id;
        this.name = name;
        this.colonyManager = colonyManager;
        this.actions = actions;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public boolean isColonyManager()
    {
        return colonyManager;
    }

    public boolean isPermitted(Action action)
    {
        return actions.contains(action);
    }
}
