// Stand-in for blockui's view: a pane holding other panes.
package com.ldtteam.blockui.views;

import java.util.ArrayList;
import java.util.List;

import com.ldtteam.blockui.Pane;

public class View extends Pane
{
    private final List<Pane> children = new ArrayList<>();

    public View(String id)
    {
        super(id);
    }

    public void addChild(Pane child)
    {
        children.add(child);
    }

    public <T extends Pane> T findPaneOfTypeByID(String id, Class<T> type)
    {
        // This stub searches only the view's direct children, while blockui's lookup also finds
        // panes nested inside child views.
        for (Pane child : children)
        {
            if (child.getID().equals(id) && type.isInstance(child))
            {
                return type.cast(child);
            }
        }
        throw new IllegalArgumentException("No pane with id " + id + " and type " + type.getSimpleName());
    }
}
