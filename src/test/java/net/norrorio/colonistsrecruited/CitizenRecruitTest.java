package net.norrorio.colonistsrecruited;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenHappinessHandler;
import com.minecolonies.api.entity.citizen.happiness.IHappinessModifier;
import com.minecolonies.core.colony.CitizenData;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.colony.jobs.JobKnight;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenHappinessHandler;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;
import com.talhanation.recruits.init.ModEntityTypes;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.registries.RegistryObject;
import net.norrorio.colonistsrecruited.hapiness.ColonyConscriptionHappiness;
import net.norrorio.colonistsrecruited.items.ModItemRegistry;
import net.norrorio.colonistsrecruited.util.ConscriptionTracker;

import org.junit.jupiter.api.Test;

class CitizenRecruitTest extends StandInWorld
{
    /**
     * Houses and fills a colony; returns its last citizen.
     */
    private static EntityCitizen populate(Colony colony, int housing, int citizens)
    {
        // Housing is set before spawning so the colony has room for every citizen. The method
        // returns null when citizens is zero, because the loop never runs.
        colony.getCitizenManager().setHousing(housing);
        EntityCitizen citizen = null;
        for (int i = 0; i < citizens; i++)
        {
            citizen = spawnCitizen(colony);
        }
        return citizen;
    }

    private static EntityCitizen spawnAt(Colony colony, double x, double z)
    {
        // Tests give each citizen spawned here a distinct x or z value, so that recruitsAt and
        // target searches around one citizen do not also find another.
        EntityCitizen citizen = spawnCitizen(colony);
        citizen.m_6034_(x, 64, z);
        return citizen;
    }

    private static ItemStack hold(ServerPlayer player, RegistryObject<Item> paper)
    {
        // The stack is returned so a test can later check whether the interaction used the paper
        // up or left it untouched.
        ItemStack stack = new ItemStack(paper.get());
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    private static List<AbstractRecruitEntity> recruitsAt(Entity entity)
    {
        // The lookup uses the entity's own m_20191_ box, so it finds the recruit that replaced a
        // citizen, as long as no other recruit stands in that box.
        return level.m_45976_(AbstractRecruitEntity.class, entity.m_20191_());
    }

    private static List<Double> xyz(Entity entity)
    {
        // The three components are packed into a List so two entities' positions can be compared
        // with a single assertEquals.
        return List.of(entity.m_20182_().f_82479_, entity.m_20182_().f_82480_, entity.m_20182_().f_82481_);
    }

    private static PlayerTeam team(Colony colony)
    {
        // Colony names here never contain spaces, so the team is looked up by the plain colony
        // name. ColonyFactionTest has to strip spaces first.
        return level.m_6188_().m_83489_(colony.getName());
    }

    private static void relate(Colony a, Colony b, DiplomacyStatus status)
    {
        // Diplomacy is keyed by the two teams' m_5758_ values, so both colonies must already have
        // teams when this runs.
        FactionEvents.recruitsDiplomacyManager.setRelation(team(a).m_5758_(), team(b).m_5758_(), status, level);
    }

    private static AbstractRecruitEntity recruit(Colony side, double x, double z)
    {
        // The recruit is added to the level and then put on the side colony's team, which makes it
        // count as a member of that colony's faction in the targeting tests.
        AbstractRecruitEntity recruit = ModEntityTypes.RECRUIT.get().m_20615_(level);
        recruit.m_6034_(x, 64, z);
        level.m_7967_(recruit);
        level.m_6188_().m_6546_(recruit.m_20149_(), team(side));
        return recruit;
    }

    @Test
    void enlistmentPapersTurnACitizenIntoTheirRecruit()
    {
        ServerPlayer owner = join("Mayor");
        Colony colony = createColony(owner, "Enlist", 1000);
        // 14 citizens in housing for 20 is above the ten-citizen colony that
        // aColonyOfTenCitizensRefusesThePaper shows being refused.
        EntityCitizen citizen = populate(colony, 20, 14);
        // After two onNewDay calls, the conscription day recorded for this colony is asserted to
        // be 2.
        colony.onNewDay();
        colony.onNewDay();
        citizen.m_6034_(1000.5, 64, 3.25);
        ItemStack banner = new ItemStack(Items.f_42667_);
        // The banner is placed in citizen slot 2 and is expected, as the same instance, in slot 0
        // of the recruit's inventory.
        citizen.getInventoryCitizen().setStackInSlot(2, banner);
        citizen.m_6593_(Component.m_237113_("Ada"));
        ItemStack paper = hold(owner, ModItemRegistry.ARCHERENLISTMENTPAPER);

        assertEquals(InteractionResult.SUCCESS, owner.m_36157_(citizen, InteractionHand.MAIN_HAND));
        AbstractRecruitEntity bowman = recruitsAt(citizen).get(0);
        assertEquals(ModEntityTypes.BOWMAN.get(), bowman.m_6095_());
        assertEquals(xyz(citizen), xyz(bowman));
        assertSame(banner, bowman.getInventory().m_8020_(0));
        assertEquals("Ada", bowman.m_7770_().getString());
        // Enlisting removes the citizen from the colony, so the count drops from 14 to 13 and its
        // data leaves the citizen list.
        assertEquals(13, colony.getCitizenManager().getCurrentCitizenCount());
        assertFalse(colony.getCitizenManager().getCitizens().contains(citizen.getCitizenData()));
        assertFalse(level.m_45976_(EntityCitizen.class, citizen.m_20191_()).contains(citizen));
        assertEquals(2, ConscriptionTracker.getConscriptionDay(colony.getID()));
        assertTrue(paper.m_41619_());

        // The remaining five papers are each checked against the recruit type they must produce.
        // Map.of has no fixed iteration order, but that does not matter because every entry is
        // checked on its own.
        Map<RegistryObject<Item>, EntityType<?>> types = Map.of(
            ModItemRegistry.INFANTRYENLISTMENTPAPER, ModEntityTypes.RECRUIT.get(),
            ModItemRegistry.HEAVYINFANTRYENLISTMENTPAPER, ModEntityTypes.RECRUIT_SHIELDMAN.get(),
            ModItemRegistry.CROSSBOWMANENLISTMENTPAPER, ModEntityTypes.CROSSBOWMAN.get(),
            ModItemRegistry.HORSEMANENLISTMENTPAPER, ModEntityTypes.HORSEMAN.get(),
            ModItemRegistry.HORSEARCHERENLISTMENTPAPER, ModEntityTypes.NOMAD.get());
        int z = 10;
        for (Map.Entry<RegistryObject<Item>, EntityType<?>> type : types.entrySet())
        {
            // z goes 20, 30, 40, 50, 60, so each new citizen stands apart from the others and from
            // the first one at z 3.25. The paper's item name becomes the failure message.
            EntityCitizen next = spawnAt(colony, 1000, z += 10);
            hold(owner, type.getKey());
            owner.m_36157_(next, InteractionHand.MAIN_HAND);
            assertEquals(type.getValue(), recruitsAt(next).get(0).m_6095_(), type.getKey().get().toString());
        }
    }

    @Test
    void whatTheRecruitCannotCarryIsDroppedWhereTheCitizenStood()
    {
        ServerPlayer owner = join("Quartermaster");
        EntityCitizen citizen = populate(createColony(owner, "Armoury", 7000), 20, 14);
        // All 20 inventory slots are filled with banners. The recruit does not take everything,
        // and the test expects exactly 2 item entities in the citizen's box.
        for (int slot = 0; slot < 20; slot++)
        {
            citizen.getInventoryCitizen().setStackInSlot(slot, new ItemStack(Items.f_42667_));
        }
        hold(owner, ModItemRegistry.INFANTRYENLISTMENTPAPER);

        owner.m_36157_(citizen, InteractionHand.MAIN_HAND);
        assertEquals(2, level.m_45976_(ItemEntity.class, citizen.m_20191_()).size());
    }

    @Test
    void aColonyOfTenCitizensRefusesThePaper()
    {
        ServerPlayer owner = join("Small");
        Colony colony = createColony(owner, "Small", 2000);
        // Ten citizens in housing for ten is the refused case. Compare the 14 used by the tests
        // where enlistment succeeds.
        EntityCitizen citizen = populate(colony, 10, 10);
        ItemStack paper = hold(owner, ModItemRegistry.ARCHERENLISTMENTPAPER);

        // The interaction still reports SUCCESS, so a refusal can only be seen in the chat message
        // and in the unchanged state checked below.
        assertEquals(InteractionResult.SUCCESS, owner.m_36157_(citizen, InteractionHand.MAIN_HAND));
        assertEquals("You cannot convert this citizen!", owner.messages.get(owner.messages.size() - 1).getString());
        // The paper is not consumed on refusal: its count stays at 1.
        assertEquals(1, paper.m_41613_());
        assertEquals(List.of(), recruitsAt(citizen));
        assertEquals(10, colony.getCitizenManager().getCurrentCitizenCount());
        assertTrue(citizen.m_6084_());
    }

    @Test
    void recruitsSpareOwnAndAlliedCitizensAndAttackEnemyOnesEvenWhenPassive()
    {
        Colony own = createColony(join("Own"), "Own", 3000);
        Colony ally = createColony(join("Ally"), "Ally", 3100);
        Colony enemy = createColony(join("Foe"), "Foe", 3200);
        relate(own, ally, DiplomacyStatus.ALLY);
        relate(own, enemy, DiplomacyStatus.ENEMY);
        AbstractRecruitEntity recruit = recruit(own, 3000, 500);
        EntityCitizen mate = spawnAt(own, 3002, 500);
        EntityCitizen friend = spawnAt(ally, 3004, 500);

        // With state 4, neither a search nor a direct m_6710_ call on an own or allied citizen may
        // leave the recruit with a target.
        recruit.setState(4);
        recruit.searchForTargets();
        assertNull(recruit.m_5448_());
        recruit.m_6710_(mate);
        assertNull(recruit.m_5448_());
        recruit.m_6710_(friend);
        assertNull(recruit.m_5448_());

        // The foe spawns only after the state-4 checks, so those checks see just the own and
        // allied citizens. With state 3, the search must then pick the enemy citizen.
        EntityCitizen foe = spawnAt(enemy, 3006, 500);
        recruit.setState(3);
        recruit.searchForTargets();
        assertSame(foe, recruit.m_5448_());
    }

    @Test
    void guardsNearATickingEnemyRecruitThreatenItUnlessTheyHaveNoTeam()
    {
        Colony home = createColony(join("Keep"), "Keep", 4000);
        Colony raiders = createColony(join("Raider"), "Raider", 4100);
        relate(home, raiders, DiplomacyStatus.ENEMY);
        // The three guards stand 10, 20 and 5 blocks from the recruit at x 4000. The loner is the
        // nearest one but is given no team below.
        EntityCitizen near = spawnAt(home, 4010, 0);
        EntityCitizen far = spawnAt(home, 4020, 0);
        EntityCitizen loner = spawnAt(home, 4005, 0);
        for (EntityCitizen guard : List.of(near, far, loner))
        {
            guard.getCitizenData().setJob(new JobKnight(guard.getCitizenData()));
        }
        // After m_83495_ is called with the loner's id, the loner gets zero threat even though it
        // is closer than near, which gets threat 2. The team, not the distance, is what excludes
        // it.
        level.m_6188_().m_83495_(loner.m_20149_());
        AbstractRecruitEntity recruit = recruit(raiders, 4000, 0);
        // The loner is passed to m_6703_ on the recruit, yet it still must gain no threat.
        recruit.m_6703_(loner);

        // A single tick of the enemy recruit gives threat 2 to the guard 10 blocks away and none
        // to the guard 20 blocks away.
        recruit.m_8119_();
        assertEquals(2, near.getThreatTable().getThreatFor(recruit));
        assertEquals(0, far.getThreatTable().getThreatFor(recruit));
        assertEquals(0, loner.getThreatTable().getThreatFor(recruit));
    }

    @Test
    void tickingCitizenGetsConscriptionHappinessOnceAndItFollowsFullnessAndConscription()
    {
        ServerPlayer owner = join("Happy");
        Colony colony = createColony(owner, "Happy", 5000);
        EntityCitizen citizen = populate(colony, 20, 14);
        CitizenData data = (CitizenData) citizen.getCitizenData();
        ICitizenHappinessHandler handler = data.getCitizenHappinessHandler();

        // The first tick adds the conscription modifier and marks the citizen data dirty. The
        // second tick must keep the same modifier instance rather than add a new one.
        citizen.m_8119_();
        IHappinessModifier modifier = handler.getModifier(ColonyConscriptionHappiness.ID);
        assertTrue(data.isDirty());
        citizen.m_8119_();
        assertSame(modifier, handler.getModifier(ColonyConscriptionHappiness.ID));
        // With 14 citizens housed in 20 and no conscription yet, the modifier's factor is -2.25.
        assertEquals(-2.25, modifier.getFactor(data));

        hold(owner, ModItemRegistry.INFANTRYENLISTMENTPAPER);
        // Enlisting a 15th citizen at z 9 records a conscription. The factor then stays at 0
        // through nine onNewDay calls (loop days 0 to 8) and returns to -2.25 on the tenth.
        owner.m_36157_(spawnAt(colony, 5000, 9), InteractionHand.MAIN_HAND);
        for (int day = 0; day < 9; day++)
        {
            colony.onNewDay();
            assertEquals(0, modifier.getFactor(data), "day " + day);
        }
        colony.onNewDay();
        assertEquals(-2.25, modifier.getFactor(data));
    }

    @Test
    void guardFactorWeighsGuardsAgainstOtherCitizens()
    {
        Colony colony = createColony(join("Watch"), "Watch", 6000);
        for (int i = 0; i < 14; i++)
        {
            // Three of the 14 civilians get a JobKnight and the other eleven get no job.
            CitizenData data = colony.getCitizenManager().createAndRegisterCivilianData();
            data.setJob(i < 3 ? new JobKnight(data) : null);
        }
        // The expected guard factor works out to 4 / 3. The 1e-9 tolerance absorbs floating-point
        // rounding.
        assertEquals(4 / (12 / 4.0), CitizenHappinessHandler.getGuardFactor(colony), 1e-9);
    }
}
