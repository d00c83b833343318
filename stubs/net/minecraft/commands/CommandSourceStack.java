// Stand-in for Minecraft's command source: the entity that ran a command, told of its failures.
package net.minecraft.commands;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack
{
    private final Entity entity;

    public CommandSourceStack(Entity entity)
    {
        this.entity = entity;
    }

    public void m_81352_(Component message)
    {
        entity.m_213846_(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }
}
