// Stand-in for the colony mod's permissions: the owner, the ranks owner, officer, friend and
// neutral, and the players by rank. An owner name of "[abandoned]" marks an abandoned colony.
package com.minecolonies.core.colony.permissions;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.minecolonies.api.colony.permissions.Action;
import com.minecolonies.api.colony.permissions.ColonyPlayer;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.colony.Colony;
import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Permissions implements IPermissions
{
    private final Colony colony;
    private final Map<Integer, Rank> ranks = new LinkedHashMap<>();
    private final Map<UUID, ColonyPlayer> players = new LinkedHashMap<>();
    private final Rank owner = addRank(new Rank(0, "Owner", true, EnumSet.allOf(Action.class)));
    private final Rank officer = addRank(new Rank(1, "Officer", true, EnumSet.allOf(Action.class)));
    private final Rank friend = addRank(new Rank(2, "Friend", false, EnumSet.of(Action.ACCESS_HUTS)));
    /**
     * No Hostile rank is made here, unlike MineColonies, whose default ranks include Hostile
     * besides these four.
     */
    private final Rank neutral = addRank(new Rank(3, "Neutral", false, EnumSet.noneOf(Action.class)));
    private UUID ownerUUID;
    private String ownerName = "";
    private boolean fullyAbandoned;

    public Permissions(Colony colony)
    {
        this.colony = colony;
    }

    private Rank addRank(Rank rank)
    {
        ranks.put(rank.getId(), rank);
        return rank;
    }

    public Map<Integer, Rank> getRanks()
    {
        return ranks;
    }

    public void addRank(String name)
    {
        addRank(new Rank(ranks.size(), name, false, EnumSet.noneOf(Action.class)));
    }

    @Override
    public UUID getOwner()
    {
        return ownerUUID;
    }

    @Override
    public String getOwnerName()
    {
        return ownerName;
    }

    @Override
    public boolean setOwner(Player player)
    {
        players.values().removeIf(colonyPlayer -> colonyPlayer.getRank() == owner);
        ownerUUID = player.m_20148_();
        ownerName = player.m_6302_();
        players.put(ownerUUID, new ColonyPlayer(ownerUUID, ownerName, owner));
        fullyAbandoned = false;
        markDirty();
        return true;
    }

    @Override
    public Rank getRankOwner()
    {
        return owner;
    }

    @Override
    public Rank getRankOfficer()
    {
        return officer;
    }

    @Override
    public Rank getRankFriend()
    {
        return friend;
    }

    @Override
    public Rank getRankNeutral()
    {
        return neutral;
    }

    @Override
    public Rank getRank(Player player)
    {
        return getRank(player.m_20148_());
    }

    @Override
    public Rank getRank(UUID id)
    {
        ColonyPlayer player = players.get(id);
        return player != null ? player.getRank() : neutral;
    }

    @Override
    public Map<UUID, ColonyPlayer> getPlayers()
    {
        return players;
    }

    @Override
    public Set<ColonyPlayer> getPlayersByRank(Rank rank)
    {
        Set<ColonyPlayer> found = new LinkedHashSet<>();
        for (ColonyPlayer player : players.values())
        {
            if (player.getRank() == rank)
            {
                found.add(player);
            }
        }
        return found;
    }

    @Override
    public boolean hasPermission(Player player, Action action)
    {
        return getRank(player).isPermitted(action);
    }

    @Override
    public boolean setPlayerRank(UUID id, Rank rank, Level world)
    {
        ColonyPlayer player = players.get(id);
        if (player == null)
        {
            return false;
        }
        player.setRank(rank);
        checkFullyAbandoned();
        markDirty();
        return true;
    }

    @Override
    public boolean addPlayer(UUID id, String name, Rank rank)
    {
        players.put(id, new ColonyPlayer(id, name, rank));
        markDirty();
        return true;
    }

    @Override
    public boolean addPlayer(GameProfile profile, Rank rank)
    {
        return addPlayer(profile.getId(), profile.getName(), rank);
    }

    @Override
    public boolean removePlayer(UUID id)
    {
        if (players.remove(id) == null)
        {
            return false;
        }
        checkFullyAbandoned();
        markDirty();
        return true;
    }

    protected void checkFullyAbandoned()
    {
        fullyAbandoned = players.values().stream().noneMatch(player -> player.getRank().isColonyManager());
    }

    protected void markDirty()
    {
        colony.markDirty();
    }
}
