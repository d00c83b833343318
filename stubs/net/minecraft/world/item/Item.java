// Stand-in for Minecraft's item and its properties.
package net.minecraft.world.item;

public class Item
{
    private final int maxStackSize;

    public Item(Properties properties)
    {
        this.maxStackSize = properties.maxStackSize;
    }

    public int m_41459_()
    {
        return maxStackSize;
    }

    public ItemStack m_7968_()
    {
        return new ItemStack(this);
    }

    public static class Properties
    {
        private int maxStackSize = 64;

        public Properties m_41487_(int maxStackSize)
        {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
