// Stand-in for the tax mod's besieges: a besiege is declared against a colony, becomes a raid
// when its warning time has passed, and a raid won ends in completeBesiegeVictory.
package net.machiavelli.minecolonytax.besiege;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import net.machiavelli.minecolonytax.FirstColonyTracker;
import net.machiavelli.minecolonytax.TaxConfig;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BesiegeManager
{
    private static final Logger LOGGER = LogManager.getLogger(BesiegeManager.class);
    private static MinecraftServer SERVER;
    private static final Map<UUID, BesiegeRaidData> ACTIVE_RAIDS = new LinkedHashMap<>();
    private static final Map<UUID, Long> PLAYER_COOLDOWNS = new LinkedHashMap<>();
    private static final Map<String, Long> BUYOFF_COOLDOWNS = new LinkedHashMap<>();
    private static final Map<Integer, PendingBesiege> PENDING_BESIEGES = new LinkedHashMap<>();
    private static final Map<Integer, BesiegeOccupationData> OCCUPATIONS = new LinkedHashMap<>();

    public static class BesiegeRaidData
    {
        public final UUID besiegingPlayerUUID;
        public final int defendingColonyId;

        public BesiegeRaidData(UUID besiegingPlayerUUID, int defendingColonyId)
        {
            this.besiegingPlayerUUID = besiegingPlayerUUID;
            this.defendingColonyId = defendingColonyId;
        }
    }

    public record PendingBesiege(int colonyId, UUID besieger, long launchTime)
    {
    }

    public record BesiegeOccupationData(int colonyId, String colonyName, UUID occupier, UUID previousOwner, long since, int tributePercent)
    {
    }

    /**
     * The server has started.
     */
    public static void init(MinecraftServer server)
    {
        SERVER = server;
    }

    /**
     * The besiege command; the mod overwrites it.
     */
    public static boolean startBesiege(IColony targetColony, ServerPlayer besieger)
    {
        return declareBesiege(targetColony, besieger);
    }

    private static IColony getPrimaryColonyOfPlayer(UUID playerUUID)
    {
        return ColonyLookup.byId(FirstColonyTracker.getFirstColony(playerUUID));
    }

    private static String buyoffKey(UUID besieger, int defendingColonyId)
    {
        return besieger + ":" + defendingColonyId;
    }

    private static boolean declareBesiege(IColony defendingColony, ServerPlayer besieger)
    {
        PENDING_BESIEGES.put(defendingColony.getID(), new PendingBesiege(defendingColony.getID(), besieger.m_20148_(),
                System.currentTimeMillis() + TaxConfig.BESIEGE_WARNING_SECONDS.get() * 1000L));
        besieger.m_213846_(Component.m_237113_("You declared a besiege against " + defendingColony.getName() + "."));
        sendToPlayer(defendingColony.getPermissions().getOwner(), Component.m_237113_(getPlayerName(besieger.m_20148_()) + " declared a besiege against " + defendingColony.getName() + "!"));
        return true;
    }

    private static boolean launchRaid(IColony defendingColony, ServerPlayer besieger, boolean isCounterBesiege)
    {
        PENDING_BESIEGES.remove(defendingColony.getID());
        ACTIVE_RAIDS.put(besieger.m_20148_(), new BesiegeRaidData(besieger.m_20148_(), defendingColony.getID()));
        broadcastToNearbyPlayers(defendingColony, Component.m_237113_(defendingColony.getName() + " is besieged!"), 300);
        return true;
    }

    /**
     * Launches the besieges whose warning time has passed, for besiegers who are online.
     */
    public static void tick()
    {
        for (PendingBesiege pending : List.copyOf(PENDING_BESIEGES.values()))
        {
            ServerPlayer besieger = SERVER.m_6846_().m_11259_(pending.besieger());
            IColony colony = ColonyLookup.byId(pending.colonyId());
            if (System.currentTimeMillis() >= pending.launchTime() && besieger != null && colony != null)
            {
                launchRaid(colony, besieger, false);
            }
        }
    }

    /**
     * The besieger's raid is over; he waits out his cooldown, and a raid won ends in victory.
     */
    public static void endRaid(UUID besieger, boolean won)
    {
        BesiegeRaidData raid = ACTIVE_RAIDS.remove(besieger);
        if (raid != null)
        {
            PLAYER_COOLDOWNS.put(besieger, System.currentTimeMillis() + TaxConfig.BESIEGE_COOLDOWN_MINUTES.get() * 60_000L);
            if (won)
            {
                completeBesiegeVictory(raid, ColonyLookup.byId(raid.defendingColonyId));
            }
        }
    }

    public static List<BesiegeRaidData> getRaidsForColony(int defendingColonyId)
    {
        List<BesiegeRaidData> raids = new ArrayList<>();
        for (BesiegeRaidData raid : ACTIVE_RAIDS.values())
        {
            if (raid.defendingColonyId == defendingColonyId)
            {
                raids.add(raid);
            }
        }
        return raids;
    }

    /**
     * The besieger has won; the mod overwrites it.
     */
    private static void completeBesiegeVictory(BesiegeRaidData raid, IColony colony)
    {
        LOGGER.info("Besiege of {} won by {}", colony.getName(), raid.besiegingPlayerUUID);
    }

    private static void sendToPlayer(UUID playerUUID, Component message)
    {
        ServerPlayer player = SERVER.m_6846_().m_11259_(playerUUID);
        if (player != null)
        {
            player.m_213846_(message);
        }
    }

    private static void broadcastToNearbyPlayers(IColony colony, Component message, int range)
    {
        for (ServerPlayer player : colony.getWorld().m_45976_(ServerPlayer.class, new net.minecraft.world.phys.AABB(
                colony.getCenter().m_123341_(), colony.getCenter().m_123342_(), colony.getCenter().m_123343_(),
                colony.getCenter().m_123341_(), colony.getCenter().m_123342_(), colony.getCenter().m_123343_()).m_82400_(range)))
        {
            player.m_213846_(message);
        }
    }

    /**
     * The stand-in world keeps no save files.
     */
    private static void saveData()
    {
    }

    private static String getPlayerName(UUID playerUUID)
    {
        return SERVER.m_129927_().m_11002_(playerUUID).map(profile -> profile.getName()).orElse("Unknown");
    }
}
