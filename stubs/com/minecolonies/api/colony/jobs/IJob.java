// Stand-in for the colony mod's job of a citizen.
package com.minecolonies.api.colony.jobs;

public interface IJob
{
    void onRemoval();
}
