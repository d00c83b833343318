// Stand-in for the tax mod's book page: a screen's page with its left half's bounds.
package net.machiavelli.minecolonytax.gui.book;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public abstract class BookPage
{
    protected final Screen screen;
    protected final Font font;
    protected int leftX;
    protected int leftY;
    protected int leftW;
    protected int leftH;

    protected BookPage(Screen screen, Font font)
    {
        this.screen = screen;
        this.font = font;
    }

    public void layout(int x, int y, int width, int height)
    {
        leftX = x;
        leftY = y;
        leftW = width;
        leftH = height;
    }

    public abstract void renderLeftPage(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
