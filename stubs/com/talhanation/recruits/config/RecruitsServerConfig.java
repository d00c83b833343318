// Stand-in for the recruits mod's server config: the global team settings, at their defaults.
package com.talhanation.recruits.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class RecruitsServerConfig
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.BooleanValue GlobalTeamSetting = BUILDER.define("GlobalTeamSetting", true);
    public static final ForgeConfigSpec.BooleanValue GlobalTeamFriendlyFireSetting = BUILDER.define("GlobalTeamFriendlyFireSetting", false);
    public static final ForgeConfigSpec.BooleanValue GlobalTeamSeeFriendlyInvisibleSetting = BUILDER.define("GlobalTeamSeeFriendlyInvisibleSetting", true);
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
