// Stand-in for Minecraft's simple container: a fixed number of slots.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class SimpleContainer
{
    private final List<ItemStack> items;

    public SimpleContainer(int size)
    {
        items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    public ItemStack m_8020_(int slot)
    {
        return items.get(slot);
    }

    /**
     * Puts the stack in the first empty slot; what does not fit is given back.
     */
    public ItemStack m_19173_(ItemStack stack)
    {
        // Never tops up matching stacks, which Minecraft fills first.
        int slot = items.indexOf(ItemStack.f_41583_);
        if (stack.m_41619_() || slot < 0)
        {
            return stack;
        }
        items.set(slot, stack);
        return ItemStack.f_41583_;
    }
}
