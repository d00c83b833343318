// Stand-in for the tax mod's FTB Teams bridge, as it answers when FTB Teams is not installed.
package net.machiavelli.minecolonytax.compat;

import java.util.Optional;
import java.util.UUID;

public class FtbTeamsCompat
{
    public static class TeamHandle
    {
    }

    public static Optional<TeamHandle> getTeamForPlayer(UUID player)
    {
        return Optional.empty();
    }

    public static Optional<TeamHandle> getTeamById(UUID teamId)
    {
        return Optional.empty();
    }

    public static UUID getTeamId(TeamHandle team)
    {
        return null;
    }

    public static boolean partyTeamContains(TeamHandle team, UUID player)
    {
        return false;
    }
}
