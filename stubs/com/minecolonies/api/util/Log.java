// Stand-in for the colony mod's logger.
package com.minecolonies.api.util;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Log
{
    private static final Logger LOGGER = LogManager.getLogger("minecolonies");

    public static Logger getLogger()
    {
        return LOGGER;
    }
}
