package net.norrorio.colonistsrecruited.util;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.norrorio.colonistsrecruited.Config;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.data.WarData;
import net.minecraft.world.phys.Vec3;

/**
 * Distance checks between a target colony and the colonies owned by the opposing side of a war,
 * and the list of those enemy colonies.
 */
public class DistanceUtil
{
    public static boolean isColonyRaidableDistance(IColony targetColony, WarData war, UUID RaiderID)
    {
        // Seed for the minimum; if no enemy colony is found it stays at 20000, so the check passes
        // only when that is below the limit or the limit is 0.
        double distance = 20000.0; // starting minimum distance to the randomly most far away value

        // The raider's side's colonies are the enemies of the target's owner.
        List<Integer> ColonyIDs = getActiveEnemyColonyList(targetColony.getPermissions().getOwner(), war);

        // Finds the minimum distance from any potential raider FOB to the colony using integer ColonyID. If distance < MaxDistance, then Raiding is allowed
        for (int colonyID : ColonyIDs)
        {
            // Colonies are looked up in the target's world only; those in another world are skipped.
            IColony FOB = IColonyManager.getInstance().getColonyByWorld(colonyID, targetColony.getWorld());
            if (FOB == null) continue;
            double tempDistance = Math.sqrt(targetColony.getCenter().m_203193_(Vec3.m_82512_(FOB.getCenter())));
            distance = Math.min(distance, tempDistance);
        }
        // Passes when the nearest enemy colony is closer than the limit, or always when the limit
        // is 0. With a limit of 500 and nearest enemy colonies at 800 and 300, the minimum is 300
        // and raiding is allowed.
        return (distance < Config.MaxRaidDistance || Config.MaxRaidDistance == 0);
    }
    public static boolean isColonySiegeableDistance(IColony targetColony, WarData war, UUID SiegerID)
    {
        double distance = 20000.0; // starting minimum distance to the randomly most far away value

        // The besieger's side's colonies are the enemies of the target's owner.
        List<Integer> ColonyIDs = getActiveEnemyColonyList(targetColony.getPermissions().getOwner(), war);

        // Finds the minimum distance from any potential raider FOB to the colony using integer ColonyID. If distance < MaxDistance, then Raiding is allowed
        for (int colonyID : ColonyIDs)
        {
            IColony FOB = IColonyManager.getInstance().getColonyByWorld(colonyID, targetColony.getWorld());
            if (FOB == null) continue;
            double tempDistance = Math.sqrt(targetColony.getCenter().m_203193_(Vec3.m_82512_(FOB.getCenter())));
            distance = Math.min(distance, tempDistance);
        }
        // Uses the siege limit, in blocks like the distance.
        return (distance < Config.MaxsiegeDistance || Config.MaxsiegeDistance == 0);
    }
    /**
     * Returns the colonies of every player on the side opposing playerID. The list is empty when
     * the player is on neither side, and a colony ID can appear more than once.
     */
    public static List<Integer> getActiveEnemyColonyList(UUID playerID, WarData war) {
        // Get enemy colony IDs
        List<Integer> ColonyIDs = new ArrayList<>();

        // Sets the list of eligible colonyIDs to raid from
        if (war.getAttackerLives().containsKey(playerID)) {
            for (UUID enemyID : war.getDefenderLives().keySet()) {
                ColonyIDs.addAll(FirstColonyTracker.getPlayerColonies(enemyID));
            }
        } else if (war.getDefenderLives().containsKey(playerID)) {
            for (UUID enemyID : war.getAttackerLives().keySet()) {
                ColonyIDs.addAll(FirstColonyTracker.getPlayerColonies(enemyID));
            }
        }
        return ColonyIDs;
    }
}
