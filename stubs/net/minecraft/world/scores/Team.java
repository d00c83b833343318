// Stand-in for Minecraft's team.
package net.minecraft.world.scores;

import java.util.Collection;

public abstract class Team
{
    public abstract String m_5758_();

    public abstract Collection<String> m_6809_();

    public abstract boolean m_6260_();
}
