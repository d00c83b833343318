// Stand-in for the colony mod's guard jobs; a removed job leaves its citizen jobless.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;
import com.minecolonies.api.colony.jobs.IJob;

public abstract class AbstractJobGuard implements IJob
{
    private final ICitizenData citizen;

    protected AbstractJobGuard(ICitizenData citizen)
    {
        this.citizen = citizen;
    }

    @Override
    public void onRemoval()
    {
        citizen.setJob(null);
    }
}
