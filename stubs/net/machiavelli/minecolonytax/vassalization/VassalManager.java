// Stand-in for the tax mod's vassals: each vassal colony's overlord, tribute and duration, and
// the proposals that lead to them.
package net.machiavelli.minecolonytax.vassalization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.minecolonies.api.colony.IColony;
import net.machiavelli.minecolonytax.util.ColonyLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class VassalManager
{
    public record VassalRelation(UUID overlord, int tributePercent, int durationHours, long since)
    {
    }

    private record Proposal(UUID overlord, int tributePercent)
    {
    }

    private static final Map<Integer, VassalRelation> RELATIONS = new LinkedHashMap<>();
    private static final Map<Integer, Proposal> PROPOSALS = new LinkedHashMap<>();

    public static boolean isColonyVassal(int colonyId)
    {
        return RELATIONS.containsKey(colonyId);
    }

    public static UUID getVassalOverlordUUID(int colonyId)
    {
        VassalRelation relation = RELATIONS.get(colonyId);
        return relation == null ? null : relation.overlord();
    }

    public static boolean hasProposal(int colonyId)
    {
        return PROPOSALS.containsKey(colonyId);
    }

    private static boolean isPlayerManagerOfColony(ServerPlayer player, IColony colony)
    {
        return colony.getPermissions().getRank(player).isColonyManager();
    }

    private static IColony getColonyById(int colonyId)
    {
        return ColonyLookup.byId(colonyId);
    }

    /**
     * An overlord proposes to take a colony as his vassal for a share of its taxes.
     */
    public static int requestVassalization(ServerPlayer overlord, IColony targetColony, int percent)
    {
        if (overlord.m_20148_().equals(targetColony.getPermissions().getOwner()) || isColonyVassal(targetColony.getID()))
        {
            overlord.m_213846_(Component.m_237113_(targetColony.getName() + " cannot become your vassal."));
            return 0;
        }
        PROPOSALS.put(targetColony.getID(), new Proposal(overlord.m_20148_(), percent));
        overlord.m_213846_(Component.m_237113_("You proposed to take " + targetColony.getName() + " as your vassal for " + percent + "% tribute."));
        return 1;
    }

    /**
     * A manager of the colony accepts the proposal made to it.
     */
    public static int acceptProposal(ServerPlayer executor, int colonyId)
    {
        IColony colony = getColonyById(colonyId);
        Proposal proposal = PROPOSALS.get(colonyId);
        if (colony == null || proposal == null || !isPlayerManagerOfColony(executor, colony))
        {
            executor.m_213846_(Component.m_237113_("There is no vassal proposal for you to accept."));
            return 0;
        }
        PROPOSALS.remove(colonyId);
        RELATIONS.put(colonyId, new VassalRelation(proposal.overlord(), proposal.tributePercent(), 0, System.currentTimeMillis()));
        executor.m_213846_(Component.m_237113_(colony.getName() + " is now a vassal."));
        return 1;
    }

    /**
     * Makes a colony the vassal of an overlord, without asking.
     */
    public static boolean forceVassalize(IColony vassalColony, UUID overlordUUID, int tributePercent, int durationHours)
    {
        if (vassalColony == null || overlordUUID == null || overlordUUID.equals(vassalColony.getPermissions().getOwner()) || isColonyVassal(vassalColony.getID()))
        {
            return false;
        }
        RELATIONS.put(vassalColony.getID(), new VassalRelation(overlordUUID, tributePercent, durationHours, System.currentTimeMillis()));
        return true;
    }

    public static boolean removeVassalRelation(int vassalColonyId)
    {
        return RELATIONS.remove(vassalColonyId) != null;
    }

    /**
     * Ends a colony's vassalization and tells the player.
     */
    public static boolean endVassalizationWithNotification(int vassalColonyId, ServerPlayer player, IColony colony)
    {
        boolean ended = removeVassalRelation(vassalColonyId);
        if (ended)
        {
            player.m_213846_(Component.m_237113_("The vassalization of " + colony.getName() + " has ended."));
        }
        return ended;
    }

    /**
     * A vassal's manager revokes the bond to the named overlord, or an overlord releases the
     * named colony; answers how many relations ended.
     */
    public static int revokeRelation(ServerPlayer executor, String overlordNameOrTarget)
    {
        int revoked = 0;
        for (Map.Entry<Integer, VassalRelation> entry : Map.copyOf(RELATIONS).entrySet())
        {
            IColony colony = getColonyById(entry.getKey());
            String overlordName = executor.m_9236_().m_7654_().m_129927_().m_11002_(entry.getValue().overlord()).map(profile -> profile.getName()).orElse("");
            boolean byVassal = colony != null && isPlayerManagerOfColony(executor, colony) && overlordName.equalsIgnoreCase(overlordNameOrTarget);
            boolean byOverlord = colony != null && executor.m_20148_().equals(entry.getValue().overlord()) && colony.getName().equalsIgnoreCase(overlordNameOrTarget);
            if ((byVassal || byOverlord) && removeVassalRelation(entry.getKey()))
            {
                revoked++;
            }
        }
        executor.m_213846_(Component.m_237113_(revoked + " vassal relation(s) revoked."));
        return revoked;
    }
}
