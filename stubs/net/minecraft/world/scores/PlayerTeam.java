// Stand-in for Minecraft's scoreboard team: name, display name, colour, rules and its entries.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team
{
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component displayName;
    /**
     * Minecraft's default team colour is RESET, not WHITE.
     */
    private ChatFormatting color = ChatFormatting.WHITE;
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;

    public PlayerTeam(String name)
    {
        this.name = name;
        this.displayName = Component.m_237113_(name);
    }

    @Override
    public String m_5758_()
    {
        return name;
    }

    @Override
    public Collection<String> m_6809_()
    {
        return players;
    }

    @Override
    public boolean m_6260_()
    {
        return allowFriendlyFire;
    }

    public void m_83353_(Component displayName)
    {
        // Null is accepted and no scoreboard is told; Minecraft rejects null and notifies it.
        this.displayName = displayName;
    }

    public void m_83351_(ChatFormatting color)
    {
        this.color = color;
    }

    public void m_83355_(boolean allowFriendlyFire)
    {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public void m_83362_(boolean seeFriendlyInvisibles)
    {
        this.seeFriendlyInvisibles = seeFriendlyInvisibles;
    }
}
