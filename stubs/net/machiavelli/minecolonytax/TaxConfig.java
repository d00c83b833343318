// Stand-in for the tax mod's config: its war, besiege and vassal settings, at stand-in defaults.
package net.machiavelli.minecolonytax;

import net.minecraftforge.common.ForgeConfigSpec;

public class TaxConfig
{
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.IntValue WAR_DURATION_MINUTES = BUILDER.defineInRange("warDurationMinutes", 60, 1, 100000);
    public static final ForgeConfigSpec.IntValue JOIN_PHASE_MINUTES = BUILDER.defineInRange("joinPhaseMinutes", 5, 0, 1440);
    public static final ForgeConfigSpec.IntValue PLAYER_LIVES_IN_WAR = BUILDER.defineInRange("playerLivesInWar", 3, 1, 100);
    public static final ForgeConfigSpec.BooleanValue BESIEGE_ENABLED = BUILDER.define("besiegeEnabled", true);
    public static final ForgeConfigSpec.IntValue BESIEGE_MIN_COLONY_SIZE = BUILDER.defineInRange("besiegeMinColonySize", 5, 0, 1000);
    public static final ForgeConfigSpec.IntValue BESIEGE_WARNING_SECONDS = BUILDER.defineInRange("besiegeWarningSeconds", 60, 0, 3600);
    public static final ForgeConfigSpec.IntValue BESIEGE_COOLDOWN_MINUTES = BUILDER.defineInRange("besiegeCooldownMinutes", 60, 0, 10080);
    public static final ForgeConfigSpec.IntValue BESIEGE_TRIBUTE_PERCENT = BUILDER.defineInRange("besiegeTributePercent", 20, 0, 100);
    public static final ForgeConfigSpec.IntValue BESIEGE_TRIBUTE_DURATION_HOURS = BUILDER.defineInRange("besiegeTributeDurationHours", 72, 0, 10000);
    public static final ForgeConfigSpec.BooleanValue WAR_VASSALIZATION_ENABLED = BUILDER.define("warVassalizationEnabled", true);
    public static final ForgeConfigSpec.IntValue WAR_VASSALIZATION_TRIBUTE_PERCENTAGE = BUILDER.defineInRange("warVassalizationTributePercentage", 25, 0, 100);
    public static final ForgeConfigSpec.IntValue WAR_VASSALIZATION_DURATION_HOURS = BUILDER.defineInRange("warVassalizationDurationHours", 48, 0, 10000);
    public static final ForgeConfigSpec.BooleanValue NORMAL_LOGGING = BUILDER.define("normalLogging", false);
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    public static boolean isBesiegeSystemEnabled()
    {
        return BESIEGE_ENABLED.get();
    }

    public static int getBesiegeMinColonySize()
    {
        return BESIEGE_MIN_COLONY_SIZE.get();
    }

    public static int getBesiegeTributePercent()
    {
        return BESIEGE_TRIBUTE_PERCENT.get();
    }

    public static int getBesiegeTributeDurationHours()
    {
        return BESIEGE_TRIBUTE_DURATION_HOURS.get();
    }

    public static boolean isWarVassalizationEnabled()
    {
        return WAR_VASSALIZATION_ENABLED.get();
    }

    public static int getWarVassalizationTributePercentage()
    {
        return WAR_VASSALIZATION_TRIBUTE_PERCENTAGE.get();
    }

    public static int getWarVassalizationDurationHours()
    {
        return WAR_VASSALIZATION_DURATION_HOURS.get();
    }

    public static boolean isNormalLogging()
    {
        return NORMAL_LOGGING.get();
    }
}
