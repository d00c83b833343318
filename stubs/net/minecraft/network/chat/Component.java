// Stand-in for Minecraft's chat component.
package net.minecraft.network.chat;

public interface Component
{
    String getString();

    Style m_7383_();

    static MutableComponent m_237113_(String text)
    {
        return new MutableComponent(text);
    }
}
