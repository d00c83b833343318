// Stand-in for Minecraft's scoreboard: teams by name, and the team of each entry (a name); an
// entry stands in one team at most.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard
{
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByEntry = new HashMap<>();

    public PlayerTeam m_83489_(String name)
    {
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name)
    {
        if (teams.containsKey(name))
        {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public void m_83475_(PlayerTeam team)
    {
        teams.remove(team.m_5758_());
        team.m_6809_().forEach(teamsByEntry::remove);
    }

    public Collection<String> m_83488_()
    {
        return teams.keySet();
    }

    public Collection<PlayerTeam> m_83491_()
    {
        return teams.values();
    }

    public PlayerTeam m_83500_(String entry)
    {
        return teamsByEntry.get(entry);
    }

    public boolean m_6546_(String entry, PlayerTeam team)
    {
        m_83495_(entry);
        teamsByEntry.put(entry, team);
        return team.m_6809_().add(entry);
    }

    public boolean m_83495_(String entry)
    {
        PlayerTeam team = teamsByEntry.remove(entry);
        return team != null && team.m_6809_().remove(entry);
    }

    public void m_6519_(String entry, PlayerTeam team)
    {
        if (m_83500_(entry) != team)
        {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        }
        m_83495_(entry);
    }
}
