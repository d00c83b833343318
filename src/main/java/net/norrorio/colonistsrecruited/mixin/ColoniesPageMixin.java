/*
 * Replaces the colony tax book's left-page rendering so that any colony that CRUtil reports as a
 * first colony gets a star before its name. The mixin shadows the page's two data suppliers, its
 * scroll offset and its status helpers, then redraws the whole list each frame from fresh supplier
 * values. It clamps the scroll position, draws each visible row with highlight, name and a status
 * line, and finishes with the scrollbar.
 */
package net.norrorio.colonistsrecruited.mixin;

import java.util.List;
import java.util.function.Supplier;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.machiavelli.minecolonytax.gui.book.BookPage;
import net.machiavelli.minecolonytax.gui.book.BookRenderHelper;
import net.machiavelli.minecolonytax.gui.book.ColoniesPage;
import net.machiavelli.minecolonytax.gui.data.ColonyTaxData;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ColoniesPage.class)
public abstract class ColoniesPageMixin extends BookPage {
    // Shadow fields
    @Shadow(remap = false)
    @Final
    private Supplier<ColonyTaxData> selectedSupplier;
    /**
     * Not final because rendering writes a clamped value back into it.
     */
    @Shadow(remap = false)
    private int scrollOffset;
    @Shadow(remap = false)
    @Final
    private Supplier<List<ColonyTaxData>> coloniesSupplier;

    // Shadow methods
    @Shadow(remap = false)
    protected abstract String getStatusText(ColonyTaxData colony);

    @Shadow(remap = false)
    protected abstract int getStatusColor(ColonyTaxData colony);

    /**
     * Only satisfies the BookPage superclass constructor signature.
     */
    protected ColoniesPageMixin(Screen screen, Font font) {
        super(screen, font);
    }

    /**
     * @reason add first colony star
     */
    @Overwrite(remap = false)
    public void renderLeftPage(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        List<ColonyTaxData> colonies = coloniesSupplier.get();
        ColonyTaxData selected = selectedSupplier.get();

        BookRenderHelper.drawHeading(g, this.font, "Your Colonies", this.leftX, this.leftY, this.leftW);
        int y = this.leftY + 14;

        // An empty list shows a message and skips the row layout and the scrollbar entirely.
        if (colonies.isEmpty()) {
            g.m_280056_(this.font, "No colonies found.", this.leftX + 4, y + 20, -4873078, false);
            return;
        }

        int itemH = 22;
        // The 14 pixels reserved for the heading are excluded, e.g. leftH 200 gives 186 / 22 = 8
        // rows.
        int maxVisible = (this.leftH - 14) / itemH;
        // With 10 colonies and 8 rows, maxOffset is 2, and an offset left over from a longer list
        // is pulled back to it.
        int maxOffset = Math.max(0, colonies.size() - maxVisible);
        if (this.scrollOffset > maxOffset)
            this.scrollOffset = maxOffset;

        // The count is capped by the rows left after the offset, so the get below never runs past
        // the list end.
        int visible = Math.min(maxVisible, colonies.size() - this.scrollOffset);
        for (int i = 0; i < visible; i++) {
            ColonyTaxData colony = colonies.get(i + this.scrollOffset);
            int iy = y + i * itemH;
            // Matching by colony id highlights the row even when the selected object is a
            // different instance for the same colony.
            boolean isSelected = selected != null && selected.getColonyId() == colony.getColonyId();
            // Half-open bounds mean a pointer on the edge between rows hovers only one of them.
            boolean hovered = mouseX >= this.leftX && mouseX < this.leftX + this.leftW && mouseY >= iy
                    && mouseY < iy + itemH;

            if (isSelected) {
                g.m_280509_(this.leftX, iy, this.leftX + this.leftW, iy + itemH, 405544462);
                g.m_280509_(this.leftX, iy, this.leftX + 2, iy + itemH, -3627984);
            } else if (hovered) {
                g.m_280509_(this.leftX, iy, this.leftX + this.leftW, iy + itemH, 137109006);
            }

            g.m_280509_(this.leftX, iy + itemH - 1, this.leftX + this.leftW, iy + itemH, -2833240);
            // Truncation happens before the star is prefixed.
            String name = BookRenderHelper.truncate(this.font, colony.getColonyName(), this.leftW - 6);
            // Mark first colonies with a star
            if (CRUtil.isAFirstColony(colony.getColonyId()))
                name = "★ " + name;
            g.m_280056_(this.font, name, this.leftX + 4, iy + 2, -13885938, false);

            String sub;
            // Debt takes precedence, replacing both the status text and the balance.
            if (colony.hasDebt()) {
                sub = "In Debt  -" + colony.getDebtAmount() + "$";
            } else {
                String s = getStatusText(colony);
                sub = s + "  " + colony.getTaxBalance() + "$";
            }
            g.m_280056_(this.font, sub, this.leftX + 4, iy + 12, getStatusColor(colony), false);
        }
        BookRenderHelper.drawScrollbar(g, this.leftX + this.leftW - 4, y, this.leftH - 14, colonies.size(), maxVisible,
                this.scrollOffset);
    }

}
