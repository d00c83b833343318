// Stand-in for blockui's pane: an element of a window, found by its id.
package com.ldtteam.blockui;

public class Pane
{
    private final String id;

    public Pane(String id)
    {
        this.id = id;
    }

    public String getID()
    {
        return id;
    }
}
