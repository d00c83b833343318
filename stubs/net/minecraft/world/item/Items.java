// Stand-in for Minecraft's items: the one the code names, the banner a faction's banner starts from.
package net.minecraft.world.item;

public class Items
{
    public static final Item f_42667_ = new Item(new Item.Properties().m_41487_(16));
}
