// Stand-in for Minecraft's integer vector.
package net.minecraft.core;

public class Vec3i
{
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_()
    {
        return x;
    }

    public int m_123342_()
    {
        return y;
    }

    public int m_123343_()
    {
        return z;
    }

    /**
     * The squared distance from this block's centre to the position.
     */
    public double m_203193_(Position position)
    {
        double dx = x + 0.5 - position.m_7096_();
        double dy = y + 0.5 - position.m_7098_();
        double dz = z + 0.5 - position.m_7094_();
        return dx * dx + dy * dy + dz * dz;
    }
}
