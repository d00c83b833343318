// Stand-in for the colony mod's town hall main page, with its colony colour drop-down.
package com.minecolonies.core.client.gui.townhall;

import java.util.List;

import com.ldtteam.blockui.views.DropDownList;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;
import net.minecraft.ChatFormatting;

public class WindowMainPage extends AbstractWindowTownHall
{
    private static final List<ChatFormatting> COLORS = List.of(ChatFormatting.values()).subList(0, 16);

    public WindowMainPage(BuildingTownHall.View townHall)
    {
        super(townHall, "main");
        DropDownList colorDropDown = new DropDownList("colorpicker", COLORS.stream().map(ChatFormatting::name).toList());
        colorDropDown.setHandler(this::onDropDownListChanged);
        addChild(colorDropDown);
    }

    private void onDropDownListChanged(final DropDownList dropDownList)
    {
        building.getColony().setColonyColor(COLORS.get(dropDownList.getSelectedIndex()));
    }
}
