// Stand-in for the recruits mod's faction manager: the factions by id, kept in memory.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

public class RecruitsFactionManager
{
    private final Map<String, RecruitsFaction> factions = new LinkedHashMap<>();

    public List<RecruitsFaction> getFactions()
    {
        return new ArrayList<>(factions.values());
    }

    public RecruitsFaction getFactionByStringID(String stringID)
    {
        return factions.get(stringID);
    }

    public boolean isNameInUse(String name)
    {
        return factions.values().stream().anyMatch(faction -> faction.getTeamDisplayName().equalsIgnoreCase(name) || faction.getStringID().equalsIgnoreCase(name));
    }

    public void addTeam(String stringID, String teamDisplayName, UUID leaderUUID, String leaderName, CompoundTag banner, byte unitColor, ChatFormatting teamColor)
    {
        factions.put(stringID, new RecruitsFaction(stringID, teamDisplayName, leaderUUID, leaderName, banner, unitColor, teamColor));
    }

    public void removeTeam(String stringID)
    {
        factions.remove(stringID);
    }

    /**
     * The stand-in world keeps no save files, so the factions stay in memory.
     */
    public void save(ServerLevel level)
    {
    }
}
