// Stand-in for the tax mod's colonies page of its book: the player's colonies and the one selected.
package net.machiavelli.minecolonytax.gui.book;

import java.util.List;
import java.util.function.Supplier;

import net.machiavelli.minecolonytax.gui.data.ColonyTaxData;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

public class ColoniesPage extends BookPage
{
    private final Supplier<List<ColonyTaxData>> coloniesSupplier;
    private final Supplier<ColonyTaxData> selectedSupplier;
    private int scrollOffset;

    public ColoniesPage(Screen screen, Font font, Supplier<List<ColonyTaxData>> coloniesSupplier, Supplier<ColonyTaxData> selectedSupplier)
    {
        super(screen, font);
        this.coloniesSupplier = coloniesSupplier;
        this.selectedSupplier = selectedSupplier;
    }

    /**
     * Draws the list of colonies; the mod overwrites it.
     */
    @Override
    public void renderLeftPage(GuiGraphics g, int mouseX, int mouseY, float partialTick)
    {
        int y = leftY;
        for (ColonyTaxData colony : coloniesSupplier.get())
        {
            g.m_280056_(font, colony.getColonyName(), leftX, y += 22, getStatusColor(colony), false);
        }
    }

    protected String getStatusText(ColonyTaxData colony)
    {
        return colony.getTaxBalance() > 0 ? "Taxes ready" : "No taxes";
    }

    protected int getStatusColor(ColonyTaxData colony)
    {
        return colony.getTaxBalance() > 0 ? -16744448 : -8355712;
    }
}
