// Stand-in for the colony mod's citizen inventory: four armour slots and two hands, then its slots.
package com.minecolonies.api.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class InventoryCitizen
{
    private final List<ItemStack> armorAndHands = new ArrayList<>(Collections.nCopies(6, ItemStack.f_41583_));
    private final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(27, ItemStack.f_41583_));

    public Iterable<ItemStack> getIterableArmorAndHandInv()
    {
        return armorAndHands;
    }

    public int getSlots()
    {
        return slots.size();
    }

    public ItemStack getStackInSlot(int slot)
    {
        return slots.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack)
    {
        slots.set(slot, stack);
    }
}
