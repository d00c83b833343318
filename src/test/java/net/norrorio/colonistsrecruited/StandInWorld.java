package net.norrorio.colonistsrecruited;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.BeforeAll;

/**
 * Tests start the stand-in server the way the README's start does, then act through the host.
 */
public abstract class StandInWorld
{
    /**
     * The counter is static and shared by every subclass. AtomicInteger keeps increments from
     * repeating a value even if tests run concurrently.
     */
    private static final AtomicInteger NAMES = new AtomicInteger();

    protected static MinecraftServer server;
    protected static ServerLevel level;

    @BeforeAll
    static void startServer() throws Exception
    {
        // This runs before any test of each subclass and reassigns both static fields. Every
        // helper below depends on it having run.
        server = StandInLoader.start();
        level = server.m_129783_();
    }

    /**
     * A name no other test has used, so factions named after colonies never clash.
     */
    protected static String unique(String name)
    {
        // The counter starts at 0, so the first call with "Mayor" returns "Mayor1" and the next
        // call with any name gets 2.
        return name + NAMES.incrementAndGet();
    }

    protected static ServerPlayer join(String name)
    {
        // Each player gets a random UUID and a unique name, so two join("Att") calls yield
        // distinct players.
        return server.m_6846_().placeNewPlayer(new GameProfile(UUID.randomUUID(), unique(name)));
    }

    protected static Colony createColony(ServerPlayer owner, String name, int x)
    {
        // The colony is centred at (x, 64, 0) with the "default" style. createColony can return
        // null, as ColonyFactionTest expects for an officer, and the cast passes that null
        // through.
        return (Colony) IColonyManager.getInstance().createColony(level, new BlockPos(x, 64, 0), owner, unique(name), "default");
    }

    protected static EntityCitizen spawnCitizen(Colony colony)
    {
        // The citizen data is registered with the colony first and then spawned from that data.
        CitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
        return colony.getCitizenManager().spawnOrCreateCivilian(data);
    }
}
