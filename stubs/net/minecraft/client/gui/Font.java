// Stand-in for Minecraft's font: every character is six pixels wide.
package net.minecraft.client.gui;

public class Font
{
    public int m_92895_(String text)
    {
        // Minecraft measures each glyph's own width instead.
        return text.length() * 6;
    }
}
