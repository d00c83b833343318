// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public final class ItemStack
{
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item)
    {
        this(item, 1);
    }

    public ItemStack(Item item, int count)
    {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_()
    {
        // An empty stack gives null here, while Minecraft gives the air item.
        return m_41619_() ? null : item;
    }

    public boolean m_150930_(Item item)
    {
        return m_41720_() == item;
    }

    public boolean m_41619_()
    {
        return item == null || count <= 0;
    }

    public int m_41613_()
    {
        return count;
    }

    public void m_41774_(int amount)
    {
        count -= amount;
    }

    public CompoundTag serializeNBT()
    {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Count", count);
        return tag;
    }
}
