// Stand-in for the colony mod's permission actions.
package com.minecolonies.api.colony.permissions;

public enum Action
{
    ACCESS_HUTS, EDIT_PERMISSIONS, MANAGE_HUTS, PLACE_HUTS
}
