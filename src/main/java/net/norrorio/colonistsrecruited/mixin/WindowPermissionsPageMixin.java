/*
 * Replaces the town hall permissions page's add-rank action on the client, so no rank is ever
 * created. Whatever is typed into the field, the player gets an error sound. A name that passes
 * the page's own validity check also gets a chat message saying custom ranks are disabled.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.ldtteam.blockui.controls.TextField;
import com.minecolonies.api.util.SoundUtils;
import com.minecolonies.core.client.gui.townhall.AbstractWindowTownHall;
import com.minecolonies.core.client.gui.townhall.WindowPermissionsPage;
import com.minecolonies.core.colony.buildings.workerbuildings.BuildingTownHall;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(value = WindowPermissionsPage.class)
public abstract class WindowPermissionsPageMixin extends AbstractWindowTownHall {

    /**
     * Present only so the class compiles against AbstractWindowTownHall; mixin classes are merged
     * into the target, not constructed.
     */
    public WindowPermissionsPageMixin(BuildingTownHall.View townHall, String page) {
        super(townHall, page);

    }

    /**
     * Binds to the page's own name check, so the same validity rule decides which message the
     * player sees.
     */
    @Shadow(remap = false)
    protected abstract boolean isValidRankname(final String rankName);

    /**
     * Custom ranks are disabled: adding a rank only reports an error to the player.
     */
    @Overwrite(remap = false)
    private void addRank()
    {
        final TextField input = findPaneOfTypeByID("addRankName", TextField.class);
        // Example: a name the check accepts gets both the message and the sound, while a rejected
        // name gets only the sound. In either case the text field is left unchanged.
        if (isValidRankname(input.getText()))
        {
            assert Minecraft.m_91087_().f_91074_ != null;
            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("Custom ranks are disabled! (by colonistsrecruited)"));
            SoundUtils
                    .playErrorSound(Minecraft.m_91087_().f_91074_, Minecraft.m_91087_().f_91074_.m_20183_());
        }
        else
        {
            assert Minecraft.m_91087_().f_91074_ != null;
            SoundUtils
                    .playErrorSound(Minecraft.m_91087_().f_91074_, Minecraft.m_91087_().f_91074_.m_20183_());
        }
    }
}
