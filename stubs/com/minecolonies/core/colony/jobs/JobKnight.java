// Stand-in for the colony mod's knight, a guard job.
package com.minecolonies.core.colony.jobs;

import com.minecolonies.api.colony.ICitizenData;

public class JobKnight extends AbstractJobGuard
{
    public JobKnight(ICitizenData citizen)
    {
        super(citizen);
    }
}
