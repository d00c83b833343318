/*
 * Drives client-side screens against real colonies and records what they draw, say and play. The
 * colonies book's left page is rendered into a recording GuiGraphics and its text compared line by
 * line. The town hall colour picker and the custom-rank button are used through their panes, and
 * the chat messages and sounds collected on the installed LocalPlayer are checked along with the
 * unchanged colony state.
 */
package net.norrorio.colonistsrecruited;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.TextField;
import com.ldtteam.blockui.views.DropDownList;
import com.minecolonies.api.util.SoundUtils;
import com.minecolonies.core.client.gui.townhall.WindowMainPage;
import com.minecolonies.core.client.gui.townhall.WindowPermissionsPage;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;
import com.minecolonies.core.colony.permissions.Permissions;
import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.machiavelli.minecolonytax.gui.book.ColoniesPage;
import net.machiavelli.minecolonytax.gui.data.ColonyTaxData;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class ScreenTest extends StandInWorld
{
    private static LocalPlayer localPlayer()
    {
        LocalPlayer player = new LocalPlayer(new GameProfile(UUID.randomUUID(), unique("Client")));
        // The player is assigned to the Minecraft instance's f_91074_, and the refused actions
        // below are expected to report their messages and sounds on this player.
        Minecraft.m_91087_().f_91074_ = player;
        return player;
    }

    private static List<String> messages(LocalPlayer player)
    {
        return player.messages.stream().map(Component::getString).toList();
    }

    private static List<String> leftPage(List<ColonyTaxData> colonies)
    {
        // The page gets only a supplier of the given colonies; the other supplier returns null. It
        // is laid out at 200 by 200 and its drawn texts are returned in drawing order.
        ColoniesPage page = new ColoniesPage(null, new Font(), () -> colonies, () -> null);
        page.layout(0, 0, 200, 200);
        GuiGraphics g = new GuiGraphics();
        page.renderLeftPage(g, 0, 0, 0);
        return g.texts.stream().map(GuiGraphics.Text::text).toList();
    }

    @Test
    void coloniesBookStarsFirstColoniesAndShowsDebt()
    {
        ServerPlayer owner = join("Lord");
        Colony first = createColony(owner, "Capital", 0);
        Colony second = createColony(owner, "Outpost", 3000);
        // The first colony has 5 in taxes and no debt, and the second has 40 in debt. The expected
        // lines are "Taxes ready  5$" and "In Debt  -40$", and only the first colony's name gets
        // the star.
        List<String> texts = leftPage(List.of(new ColonyTaxData(first.getID(), first.getName(), 5, 0),
                new ColonyTaxData(second.getID(), second.getName(), 0, 40)));
        assertEquals(List.of("Your Colonies", "★ " + first.getName(), "Taxes ready  5$", second.getName(), "In Debt  -40$"),
                texts);
        // With no colonies, the page shows only its heading and "No colonies found.".
        assertEquals(List.of("Your Colonies", "No colonies found."), leftPage(List.of()));
    }

    @Test
    void townHallColourDropDownIsRefused()
    {
        LocalPlayer player = localPlayer();
        Colony colony = createColony(join("Painter"), "Hue", 6000);
        ChatFormatting colour = colony.getTeamColonyColor();
        WindowMainPage page = new WindowMainPage(new BuildingTownHall.View(colony));
        // Index 1 is selected when the colony is red and index 12 otherwise. Either way the colony
        // colour must stay as it was, with one message and one error sound.
        page.findPaneOfTypeByID("colorpicker", DropDownList.class).setSelectedIndex(colour == ChatFormatting.RED ? 1 : 12);
        assertEquals(List.of("Colony color is dictated by faction color!"), messages(player));
        assertEquals(List.of(SoundUtils.ERROR_SOUND), player.sounds);
        assertEquals(colour, colony.getTeamColonyColor());
    }

    @Test
    void addingACustomRankIsRefused()
    {
        LocalPlayer player = localPlayer();
        Colony colony = createColony(join("Ranker"), "Guild", 9000);
        WindowPermissionsPage page = new WindowPermissionsPage(new BuildingTownHall.View(colony));
        TextField name = page.findPaneOfTypeByID("addRankName", TextField.class);
        Button add = page.findPaneOfTypeByID("addRank", Button.class);
        name.setText("Knight");
        add.click();
        assertEquals(List.of("Custom ranks are disabled! (by colonistsrecruited)"), messages(player));
        assertEquals(List.of(SoundUtils.ERROR_SOUND), player.sounds);
        // A click with an empty name plays the error sound again but posts no second message, so
        // messages stay at 1 while sounds reach 2.
        name.setText("");
        add.click();
        assertEquals(1, player.messages.size());
        assertEquals(List.of(SoundUtils.ERROR_SOUND, SoundUtils.ERROR_SOUND), player.sounds);
        // Neither click may add a rank, so the colony keeps 4 ranks.
        assertEquals(4, ((Permissions) colony.getPermissions()).getRanks().size());
    }
}
