// Stand-in for the recruits mod's main class: its logger.
package com.talhanation.recruits;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Main
{
    public static final Logger LOGGER = LogManager.getLogger("recruits");
}
