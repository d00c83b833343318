// Stand-in for the tax mod's war: a defending and an attacking colony, each side's lives and
// allies, the join phase and the boss bars.
package net.machiavelli.minecolonytax.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;

public class WarData
{
    private final IColony colony;
    private final IColony attackerColony;
    private final UUID attacker;
    private final UUID defender;
    private final Map<UUID, Integer> attackerLives = new HashMap<>();
    private final Map<UUID, Integer> defenderLives = new HashMap<>();
    private final Set<UUID> attackerAllies = new HashSet<>();
    private final Set<UUID> defenderAllies = new HashSet<>();
    private boolean joinPhaseActive;
    private long joinPhaseEndTime;
    private UUID attackerTeamID;
    private UUID defenderTeamID;
    public ServerBossEvent bossEvent;
    public ServerBossEvent alliesBossEvent;
    public String resolvedOutcome;

    public WarData(IColony colony, IColony attackerColony)
    {
        this.colony = colony;
        this.attackerColony = attackerColony;
        this.attacker = attackerColony.getPermissions().getOwner();
        this.defender = colony.getPermissions().getOwner();
        this.bossEvent = new ServerBossEvent(Component.m_237113_("War on " + colony.getName()));
    }

    public IColony getColony()
    {
        return colony;
    }

    public IColony getAttackerColony()
    {
        return attackerColony;
    }

    public UUID getAttacker()
    {
        return attacker;
    }

    public UUID getDefender()
    {
        return defender;
    }

    public Map<UUID, Integer> getAttackerLives()
    {
        return attackerLives;
    }

    public Map<UUID, Integer> getDefenderLives()
    {
        return defenderLives;
    }

    public Set<UUID> getAttackerAllies()
    {
        return attackerAllies;
    }

    public Set<UUID> getDefenderAllies()
    {
        return defenderAllies;
    }

    public boolean isJoinPhaseActive()
    {
        return joinPhaseActive;
    }

    public long getJoinPhaseEndTime()
    {
        return joinPhaseEndTime;
    }

    public void setJoinPhase(boolean active, long endTime)
    {
        joinPhaseActive = active;
        joinPhaseEndTime = endTime;
    }

    public UUID getAttackerTeamID()
    {
        return attackerTeamID;
    }

    public UUID getDefenderTeamID()
    {
        return defenderTeamID;
    }
}
