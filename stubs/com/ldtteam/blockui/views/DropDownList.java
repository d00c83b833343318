// Stand-in for blockui's drop-down list: choosing an entry calls its handler.
package com.ldtteam.blockui.views;

import java.util.List;
import java.util.function.Consumer;

import com.ldtteam.blockui.Pane;

public class DropDownList extends Pane
{
    private final List<String> entries;
    private Consumer<DropDownList> handler = list -> {};
    private int selectedIndex;

    public DropDownList(String id, List<String> entries)
    {
        super(id);
        this.entries = entries;
    }

    public void setHandler(Consumer<DropDownList> handler)
    {
        this.handler = handler;
    }

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
        handler.accept(this);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    public String getSelected()
    {
        return entries.get(selectedIndex);
    }
}
