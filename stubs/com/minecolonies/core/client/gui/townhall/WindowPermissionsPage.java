// Stand-in for the colony mod's town hall permissions page, with its add-rank field and button.
package com.minecolonies.core.client.gui.townhall;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.TextField;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;
import com.minecolonies.core.colony.permissions.Permissions;

public class WindowPermissionsPage extends AbstractWindowTownHall
{
    public WindowPermissionsPage(BuildingTownHall.View townHall)
    {
        super(townHall, "permissions");
        addChild(new TextField("addRankName"));
        addChild(new Button("addRank", this::addRank));
    }

    private Permissions permissions()
    {
        return (Permissions) building.getColony().getPermissions();
    }

    private void addRank()
    {
        TextField input = findPaneOfTypeByID("addRankName", TextField.class);
        if (isValidRankname(input.getText()))
        {
            permissions().addRank(input.getText());
        }
    }

    /**
     * A rank name must be given and not be taken.
     */
    protected boolean isValidRankname(final String rankName)
    {
        return !rankName.isBlank() && permissions().getRanks().values().stream().map(Rank::getName).noneMatch(rankName::equals);
    }
}
