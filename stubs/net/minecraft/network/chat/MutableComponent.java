// Stand-in for Minecraft's mutable chat component: a text, its style and the parts appended to it.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component
{
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text)
    {
        this.text = text;
    }

    @Override
    public String getString()
    {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public Style m_7383_()
    {
        return style;
    }

    public MutableComponent m_130940_(ChatFormatting formatting)
    {
        style = style.m_131157_(formatting);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formattings)
    {
        for (ChatFormatting formatting : formattings)
        {
            m_130940_(formatting);
        }
        return this;
    }

    public MutableComponent m_130948_(Style style)
    {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change)
    {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_7220_(Component sibling)
    {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text)
    {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public String toString()
    {
        // Gives the plain text; Minecraft's toString also shows contents, style and siblings.
        return getString();
    }
}
