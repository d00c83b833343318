// Stand-in for the tax mod's war system: wars by defending colony, their join phase, start and
// end, who may join, ownership transfer and the messages to a war's participants.
package net.machiavelli.minecolonytax;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.core.util.ServerUtils;
import net.machiavelli.minecolonytax.data.WarData;
import net.machiavelli.minecolonytax.permissions.ColonyTierGuard;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WarSystem
{
    public static final Map<Integer, WarData> ACTIVE_WARS = new LinkedHashMap<>();
    public static final boolean FTB_TEAMS_INSTALLED = false;
    private static final Logger WARSYSTEM_LOGGER = LogManager.getLogger("WarSystem");

    /**
     * The attacker declares war on a colony: both owners stand on their side with their lives and
     * the join phase opens.
     */
    public static WarData declareWar(IColony attackerColony, IColony colony)
    {
        WarData war = new WarData(colony, attackerColony);
        war.getAttackerLives().put(war.getAttacker(), TaxConfig.PLAYER_LIVES_IN_WAR.get());
        war.getDefenderLives().put(war.getDefender(), TaxConfig.PLAYER_LIVES_IN_WAR.get());
        war.setJoinPhase(true, System.currentTimeMillis() + TaxConfig.JOIN_PHASE_MINUTES.get() * 60_000L);
        ACTIVE_WARS.put(colony.getID(), war);
        sendNotificationToWarParticipants(colony, attackerColony, Component.m_237113_(attackerColony.getName() + " declared war on " + colony.getName() + "!"));
        return war;
    }

    /**
     * The join phase is over and the fighting begins for the war's duration.
     */
    public static void finalizeWarStart(WarData war)
    {
        war.setJoinPhase(false, System.currentTimeMillis());
        for (UUID participant : war.getAttackerLives().keySet())
        {
            addToBossBar(war, participant);
        }
        for (UUID participant : war.getDefenderLives().keySet())
        {
            addToBossBar(war, participant);
        }
        sendNotificationToWarParticipants(war.getColony(), war.getAttackerColony(),
                Component.m_237113_("The war has begun! It lasts " + TaxConfig.WAR_DURATION_MINUTES.get() + " minutes."));
    }

    private static void addToBossBar(WarData war, UUID participant)
    {
        if (ServerUtils.getPlayerFromUUID(participant, war.getColony().getWorld()) instanceof ServerPlayer player)
        {
            war.bossEvent.m_6543_(player);
        }
    }

    public static void endWar(IColony colony)
    {
        WarData war = ACTIVE_WARS.remove(colony.getID());
        if (war != null)
        {
            war.bossEvent.m_7706_();
            sendNotificationToWarParticipants(war.getColony(), war.getAttackerColony(), Component.m_237113_("The war over " + colony.getName() + " has ended."));
        }
    }

    public static WarData getActiveWarForPlayer(ServerPlayer player)
    {
        for (WarData war : ACTIVE_WARS.values())
        {
            if (player != null && (war.getAttackerLives().containsKey(player.m_20148_()) || war.getDefenderLives().containsKey(player.m_20148_())))
            {
                return war;
            }
        }
        return null;
    }

    /**
     * Colony members may join a war in its join phase.
     */
    private static boolean canPlayerJoinWar(ServerPlayer player, WarData war)
    {
        return war.isJoinPhaseActive() && (war.getColony().getPermissions().getPlayers().containsKey(player.m_20148_())
                || war.getAttackerColony().getPermissions().getPlayers().containsKey(player.m_20148_()));
    }

    /**
     * The join-war command; the mod overwrites it.
     */
    public static int processJoinWar(ServerPlayer player, CommandSourceStack source)
    {
        return 0;
    }

    /**
     * A joining player becomes a friend of his side's colony, if he holds no rank there yet.
     */
    private static void assignWarParticipantRanks(UUID playerUUID, IColony defenderColony, IColony attackerColony, boolean isAttacker)
    {
        IColony side = isAttacker ? attackerColony : defenderColony;
        Player player = ServerUtils.getPlayerFromUUID(playerUUID, side.getWorld());
        IPermissions permissions = side.getPermissions();
        if (player != null && !permissions.getPlayers().containsKey(playerUUID))
        {
            permissions.addPlayer(playerUUID, player.m_6302_(), permissions.getRankFriend());
        }
    }

    /**
     * The attackers won: the defending colony passes to the attacker where it may change hands.
     */
    public static void applyAttackerVictoryTakeover(WarData war)
    {
        if (ColonyTierGuard.canTransferOwnership(war.getColony()))
        {
            transferOwnership(war.getColony(), war.getAttacker());
        }
    }

    /**
     * Hands a conquered colony to its new owner; the mod overwrites it.
     */
    public static boolean transferOwnership(IColony colony, UUID newOwnerUUID)
    {
        WARSYSTEM_LOGGER.info("Transfer of colony {} to {}", colony.getID(), newOwnerUUID);
        return false;
    }

    /**
     * Tells the online members of both colonies.
     */
    private static void sendNotificationToWarParticipants(IColony defenderColony, IColony attackerColony, Component message)
    {
        for (IColony colony : new IColony[] {defenderColony, attackerColony})
        {
            for (UUID member : colony == null ? java.util.Set.<UUID>of() : colony.getPermissions().getPlayers().keySet())
            {
                Player player = ServerUtils.getPlayerFromUUID(member, colony.getWorld());
                if (player != null)
                {
                    player.m_213846_(message);
                }
            }
        }
    }
}
