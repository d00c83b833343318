/*
 * Replaces the town hall main page's drop-down change handler, so choosing a colony color only
 * shows a message and plays an error sound.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.ldtteam.blockui.views.DropDownList;
import com.minecolonies.api.util.SoundUtils;
import com.minecolonies.core.client.gui.townhall.WindowMainPage;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(value = WindowMainPage.class)
public class WindowMainPageMixin {
    /*
         * Colony color is dictated by faction color and thus should not be modified
         */
        @Overwrite(remap = false)
        private void onDropDownListChanged(final DropDownList dropDownList) {
            // The assert guards the client player, which the message and the sound both need.
            assert Minecraft.m_91087_().f_91074_ != null;
            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("Colony color is dictated by faction color!"));
            // The new selection in dropDownList is ignored, so no color change is made from this
            // screen.
            SoundUtils
                    .playErrorSound(Minecraft.m_91087_().f_91074_, Minecraft.m_91087_().f_91074_.m_20183_());
        }
}
