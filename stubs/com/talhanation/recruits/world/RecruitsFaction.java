// Stand-in for the recruits mod's faction: id, display name, leader, members, their counts and colour.
package com.talhanation.recruits.world;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;

public class RecruitsFaction
{
    public String stringID;
    public UUID teamLeaderID;
    private final String teamLeaderName;
    private final List<RecruitsPlayerInfo> members = new ArrayList<>();
    private String teamDisplayName;
    private CompoundTag banner;
    private byte unitColor;
    private int teamColor;
    private int players;
    private int npcs;

    public RecruitsFaction(String stringID, String teamDisplayName, UUID leaderUUID, String leaderName, CompoundTag banner, byte unitColor, ChatFormatting teamColor)
    {
        this.stringID = stringID;
        this.teamDisplayName = teamDisplayName;
        this.teamLeaderID = leaderUUID;
        this.teamLeaderName = leaderName;
        this.banner = banner;
        this.unitColor = unitColor;
        this.teamColor = teamColor.m_126656_();
    }

    public String getStringID()
    {
        return stringID;
    }

    public String getTeamDisplayName()
    {
        return teamDisplayName;
    }

    public UUID getTeamLeaderUUID()
    {
        return teamLeaderID;
    }

    public String getTeamLeaderName()
    {
        return teamLeaderName;
    }

    public List<RecruitsPlayerInfo> getMembers()
    {
        return members;
    }

    public void addMember(UUID uuid, String name)
    {
        if (members.stream().noneMatch(member -> member.getUUID().equals(uuid)))
        {
            members.add(new RecruitsPlayerInfo(uuid, name));
        }
    }

    public void removeMember(String name)
    {
        members.removeIf(member -> member.getName().equals(name));
    }

    /**
     * The id of the team's ChatFormatting colour.
     */
    public int getTeamColor()
    {
        return teamColor;
    }

    public CompoundTag getBanner()
    {
        return banner;
    }

    public byte getUnitColor()
    {
        return unitColor;
    }

    public int getPlayers()
    {
        return players;
    }

    public int getNPCs()
    {
        return npcs;
    }

    /**
     * Takes the name, colours and banner of an edited copy of this faction.
     */
    public void applyEdit(RecruitsFaction edited)
    {
        teamDisplayName = edited.teamDisplayName;
        teamColor = edited.teamColor;
        unitColor = edited.unitColor;
        banner = edited.banner;
    }

    public void addPlayers(int count)
    {
        players += count;
    }

    public void addNPCs(int count)
    {
        npcs += count;
    }
}
