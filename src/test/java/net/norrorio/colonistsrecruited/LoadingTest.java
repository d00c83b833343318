/*
 * Checks what the mod sets up at load and join time: the six enlistment paper items and the single
 * creative tab holding them, config values read from the TOML file with an out-of-range value
 * reset in both memory and file, and the war duration a player join writes into TaxConfig.
 */
package net.norrorio.colonistsrecruited;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.machiavelli.minecolonytax.TaxConfig;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.loading.StandInLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.norrorio.colonistsrecruited.items.ModItemRegistry;

import org.junit.jupiter.api.Test;

class LoadingTest extends StandInWorld
{
    @Test
    void sixPapersAreRegisteredInTheirOneTab()
    {
        // Registry ids are "colonistsrecruited:" + name + "enlistmentpaper", for example
        // "colonistsrecruited:archerenlistmentpaper". Each paper's name is the failure message.
        List<String> papers = List.of("archer", "infantry", "heavyinfantry", "crossbowman", "horseman", "horsearcher");
        for (String paper : papers)
        {
            Item item = ForgeRegistries.ITEMS.getValue("colonistsrecruited:" + paper + "enlistmentpaper");
            assertEquals(1, item.m_41459_(), paper);
            assertTrue(StandInLoader.getTabContents(CreativeModeTabs.f_256869_).contains(item), paper);
        }
        // Tab f_256869_ must hold exactly these six papers, and tab f_256797_ must hold nothing.
        assertEquals(6, StandInLoader.getTabContents(CreativeModeTabs.f_256869_).size());
        assertEquals(List.of(), StandInLoader.getTabContents(CreativeModeTabs.f_256797_));
        assertEquals(ModItemRegistry.ARCHERENLISTMENTPAPER.get(), ForgeRegistries.ITEMS.getValue("colonistsrecruited:archerenlistmentpaper"));
    }

    @Test
    void configValuesComeFromTheFileAndOutOfRangeFallsBack() throws Exception
    {
        // RecruitCost 7 and MaxsiegeDistance 500 are accepted as written. MaxRaidDistance 99999 is
        // out of range and falls back to 2000.
        Files.writeString(Path.of("config", "colonistsrecruited-common.toml"), "RecruitCost = 7\nMaxRaidDistance = 99999\nMaxsiegeDistance = 500\n");
        StandInLoader.reloadConfigs();
        assertEquals(List.of(7, 2000, 500), List.of(Config.RecruitCost, Config.MaxRaidDistance, Config.MaxsiegeDistance));
        // The fallback is also written back to the file, not only applied in memory.
        assertTrue(Files.readString(Path.of("config", "colonistsrecruited-common.toml")).contains("MaxRaidDistance = 2000"));
    }

    @Test
    void joiningSetsWarDurationToThreeDays()
    {
        // Whatever value was set before, a join sets the war duration to 4320 minutes: 4320 / 60 =
        // 72 hours, or three days.
        TaxConfig.WAR_DURATION_MINUTES.set(60);
        join("Joiner");
        assertEquals(4320, TaxConfig.WAR_DURATION_MINUTES.get());
    }
}
