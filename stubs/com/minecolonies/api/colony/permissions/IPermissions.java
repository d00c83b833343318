// Stand-in for the colony mod's permissions of a colony.
package com.minecolonies.api.colony.permissions;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface IPermissions
{
    UUID getOwner();

    String getOwnerName();

    boolean setOwner(Player player);

    Rank getRankOwner();

    Rank getRankOfficer();

    Rank getRankFriend();

    Rank getRankNeutral();

    Rank getRank(Player player);

    Rank getRank(UUID id);

    Map<UUID, ColonyPlayer> getPlayers();

    Set<ColonyPlayer> getPlayersByRank(Rank rank);

    boolean hasPermission(Player player, Action action);

    boolean setPlayerRank(UUID id, Rank rank, Level world);

    boolean addPlayer(UUID id, String name, Rank rank);

    boolean addPlayer(GameProfile profile, Rank rank);

    boolean removePlayer(UUID id);
}
