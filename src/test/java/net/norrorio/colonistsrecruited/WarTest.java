/*
 * Tests how wars, besieges, vassalage and recruits factions act on each other. Each test declares
 * wars through WarSystem, runs raids through BesiegeManager, or binds colonies through
 * VassalManager. It then checks lives, ownership, overlords, faction leaders, diplomacy and player
 * messages. The helpers find a player's faction by scanning members and read or set diplomacy
 * between two players' factions by string id. The @BeforeAll hook zeroes the besiege warning,
 * cooldown and minimum size so raids start at once.
 */
package net.norrorio.colonistsrecruited;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsDiplomacyManager.DiplomacyStatus;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.UUID;

import net.norrorio.colonistsrecruited.util.DistanceUtil;
import net.machiavelli.minecolonytax.TaxConfig;
import net.machiavelli.minecolonytax.WarSystem;
import net.machiavelli.minecolonytax.besiege.BesiegeManager;
import net.machiavelli.minecolonytax.data.WarData;
import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WarTest extends StandInWorld
{
    private static UUID id(Player player)
    {
        return player.m_20148_();
    }

    private static boolean told(Player player, String text)
    {
        return player.messages.stream().anyMatch(message -> message.getString().contains(text));
    }

    private static RecruitsFaction factionOf(Player player)
    {
        // This returns the first faction listing the player as a member, or null. relation and
        // setRelation therefore need both players to be in a faction.
        return FactionEvents.recruitsFactionManager.getFactions().stream()
                .filter(faction -> faction.getMembers().stream().anyMatch(member -> member.getUUID().equals(id(player)))).findFirst().orElse(null);
    }

    private static DiplomacyStatus relation(Player one, Player other)
    {
        return FactionEvents.recruitsDiplomacyManager.getRelation(factionOf(one).stringID, factionOf(other).stringID);
    }

    private static void setRelation(Player one, Player other, DiplomacyStatus status)
    {
        FactionEvents.recruitsDiplomacyManager.setRelation(factionOf(one).stringID, factionOf(other).stringID, status, level);
    }

    @BeforeAll
    static void besiegesLaunchAtOnce()
    {
        // These TaxConfig values stay set for the whole class, so any colony can be besieged
        // without waiting or meeting a size limit.
        TaxConfig.BESIEGE_WARNING_SECONDS.set(0);
        TaxConfig.BESIEGE_COOLDOWN_MINUTES.set(0);
        TaxConfig.BESIEGE_MIN_COLONY_SIZE.set(0);
    }

    @Test
    void warStartPutsTheDefendingFactionOnDefenceAndMakesEnemies()
    {
        ServerPlayer attacker = join("Att"), defender = join("Def"), member = join("Mem");
        Colony attackerColony = createColony(attacker, "Att", 1000);
        Colony defenderColony = createColony(defender, "Def", 1100);
        // member is an officer of the defending colony but is planted among the attackers with 3
        // lives, to check that the war start moves the member over.
        defenderColony.getPermissions().addPlayer(member.m_36316_(), defenderColony.getPermissions().getRankOfficer());
        WarData war = WarSystem.declareWar(attackerColony, defenderColony);
        war.getAttackerLives().put(id(member), 3);
        TaxConfig.PLAYER_LIVES_IN_WAR.set(4);

        // Finalizing the start drops member from the attackers, tells member why, and grants the 4
        // defender lives configured just above. It also sets the two factions to ENEMY.
        WarSystem.finalizeWarStart(war);
        assertFalse(war.getAttackerLives().containsKey(id(member)));
        assertTrue(told(member, "Your cannot fight against your own faction!"));
        assertEquals(4, war.getDefenderLives().get(id(member)));
        assertEquals(DiplomacyStatus.ENEMY, relation(attacker, defender));

        // Ending the war returns the factions' relation to NEUTRAL.
        WarSystem.endWar(defenderColony);
        assertEquals(DiplomacyStatus.NEUTRAL, relation(attacker, defender));
    }

    @Test
    void joinWarTakesAlliesAndRefusesPrimaryParticipants()
    {
        ServerPlayer attacker = join("Att"), defender = join("Def"), ally = join("Ally"), both = join("Both");
        Colony attackerColony = createColony(attacker, "Att", 2000);
        Colony defenderColony = createColony(defender, "Def", 2100);
        createColony(ally, "Ally", 2200);
        createColony(both, "Both", 2300);
        setRelation(ally, attacker, DiplomacyStatus.ALLY);
        setRelation(both, attacker, DiplomacyStatus.ALLY);
        setRelation(both, defender, DiplomacyStatus.ALLY);
        TaxConfig.PLAYER_LIVES_IN_WAR.set(5);
        WarData war = WarSystem.declareWar(attackerColony, defenderColony);

        // ally is allied only with the attacker, so joining returns 1 and puts ally on the
        // attacking side with the configured 5 lives.
        assertEquals(1, WarSystem.processJoinWar(ally, new CommandSourceStack(ally)));
        assertEquals(5, war.getAttackerLives().get(id(ally)));
        assertTrue(told(ally, "You have joined the attacking side!"));

        // The attacker is already a primary participant and gets 0 with "No active war to join.".
        assertEquals(0, WarSystem.processJoinWar(attacker, new CommandSourceStack(attacker)));
        assertTrue(told(attacker, "No active war to join."));

        // both is allied with both sides. The call returns 1 but only reports eligibility, and
        // both is added to neither lives map.
        assertEquals(1, WarSystem.processJoinWar(both, new CommandSourceStack(both)));
        assertTrue(told(both, "You are eligible to join both sides."));
        assertFalse(war.getAttackerLives().containsKey(id(both)) || war.getDefenderLives().containsKey(id(both)));
        WarSystem.endWar(defenderColony);
    }

    @Test
    void conquestTransfersSecondariesAndVassalizesFirstColonies()
    {
        ServerPlayer owner = join("Old"), conqueror = join("New"), officer = join("Officer");
        Colony first = createColony(owner, "Old", 3000);
        Colony secondary = createColony(owner, "OldTwo", 3100);
        createColony(conqueror, "New", 3200);
        secondary.getPermissions().addPlayer(id(officer), officer.m_6302_(), secondary.getPermissions().getRankOfficer());
        EntityCitizen citizen = spawnCitizen(secondary);

        // The secondary colony passes to the conqueror. Its officer is dropped from permissions
        // and its citizen moves to the conqueror's faction team.
        assertTrue(WarSystem.transferOwnership(secondary, id(conqueror)));
        assertEquals(id(conqueror), secondary.getPermissions().getOwner());
        assertFalse(secondary.getPermissions().getPlayers().containsKey(id(officer)));
        assertEquals(factionOf(conqueror).stringID, citizen.m_5647_().m_5758_());

        Colony third = createColony(owner, "OldThree", 3300);
        EntityCitizen stray = spawnCitizen(third);
        // Drifter owns no colony and so has no faction, which leaves the transferred colony's
        // citizen with no team.
        assertTrue(WarSystem.transferOwnership(third, id(join("Drifter"))));
        assertNull(stray.m_5647_());

        // A first colony is not handed over. The call returns false, the owner stays, and the
        // conqueror becomes its overlord instead.
        assertFalse(WarSystem.transferOwnership(first, id(conqueror)));
        assertEquals(id(owner), first.getPermissions().getOwner());
        assertEquals(id(conqueror), VassalManager.getVassalOverlordUUID(first.getID()));
    }

    @Test
    void besiegeWithinRangeIsDeclaredAndItsVictoryTakesTheColony()
    {
        // With the besieger at x 10000, near and first lie range / 2 away and far lies range + 100
        // away, outside the siege limit. remote lies beyond the raid limit.
        int range = Config.MaxsiegeDistance;
        ServerPlayer besieger = join("Besieger"), target = join("Target");
        Colony besiegerColony = createColony(besieger, "Besieger", 10000);
        Colony first = createColony(target, "Target", 10000 + range / 2);
        Colony near = createColony(target, "Near", 10000 - range / 2);
        Colony far = createColony(target, "Far", 10000 + range + 100);
        Colony remote = createColony(target, "Remote", 10000 + Config.MaxRaidDistance + 100);
        IColonyManager.getInstance().createColony(new ServerLevel(server, new ResourceKey<>("dimension", "minecraft:the_nether")), new BlockPos(0, 64, 0), besieger, unique("Nether"), "default");
        WarData war = WarSystem.declareWar(besiegerColony, first);
        WarSystem.finalizeWarStart(war);
        assertTrue(DistanceUtil.isColonyRaidableDistance(near, war, id(besieger)));
        assertFalse(DistanceUtil.isColonyRaidableDistance(remote, war, id(besieger)));

        // The far colony is refused, and the message quotes the configured siege range.
        assertFalse(BesiegeManager.startBesiege(far, besieger));
        assertTrue(told(besieger, "Siege target must be within " + range + " blocks"));

        assertTrue(BesiegeManager.startBesiege(near, besieger));
        // A tick runs between starting and ending each raid. A won raid on a secondary colony
        // moves its ownership to the besieger.
        BesiegeManager.tick();
        BesiegeManager.endRaid(id(besieger), true);
        assertEquals(id(besieger), near.getPermissions().getOwner());

        assertTrue(BesiegeManager.startBesiege(first, besieger));
        BesiegeManager.tick();
        // Winning against the first colony vassalizes it instead. The owner is kept and the war is
        // ended.
        BesiegeManager.endRaid(id(besieger), true);
        assertEquals(id(besieger), VassalManager.getVassalOverlordUUID(first.getID()));
        assertEquals(id(target), first.getPermissions().getOwner());
        assertFalse(WarSystem.ACTIVE_WARS.containsKey(first.getID()));
    }

    @Test
    void vassalizedFirstColonyCarriesItsOwnerAndSecondariesUntilReleased()
    {
        ServerPlayer lord = join("Lord"), owner = join("Vassal"), other = join("Other");
        createColony(lord, "Lord", 4000);
        Colony first = createColony(owner, "Vassal", 4100);
        Colony secondary = createColony(owner, "VassalTwo", 4200);
        Colony otherColony = createColony(other, "Other", 4300);
        String ownFaction = factionOf(owner).stringID;

        // Vassalizing the first colony also binds the owner's secondary colony. The owner's own
        // faction is dissolved, and the faction the owner now belongs to is led by the lord.
        assertTrue(VassalManager.forceVassalize(first, id(lord), 10, 0));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(first.getID()));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(secondary.getID()));
        assertNull(FactionEvents.recruitsFactionManager.getFactionByStringID(ownFaction));
        assertEquals(id(lord), factionOf(owner).teamLeaderID);

        // As a vassal, the owner's request returns 0, sends a message and leaves no proposal on
        // the other colony.
        assertEquals(0, VassalManager.requestVassalization(owner, otherColony, 10));
        assertTrue(told(owner, "Vassals cannot be Overlords!"));
        assertFalse(VassalManager.hasProposal(otherColony.getID()));

        // Ending vassalage frees both colonies and makes the owner leader of a faction again.
        assertTrue(VassalManager.endVassalizationWithNotification(first.getID(), owner, first));
        assertFalse(VassalManager.isColonyVassal(first.getID()) || VassalManager.isColonyVassal(secondary.getID()));
        assertEquals(id(owner), factionOf(owner).teamLeaderID);
    }

    @Test
    void aWarWhoseJoinPhaseIsOverDoesNotHideAnOpenOne()
    {
        ServerPlayer closedAttacker = join("Att"), closedDefender = join("Def"), openAttacker = join("Att"), openDefender = join("Def"), ally = join("Ally");
        Colony closedAttackerColony = createColony(closedAttacker, "Att", 5000);
        Colony closedDefenderColony = createColony(closedDefender, "Def", 5100);
        Colony openAttackerColony = createColony(openAttacker, "Att", 5200);
        Colony openDefenderColony = createColony(openDefender, "Def", 5300);
        createColony(ally, "Ally", 5400);
        setRelation(ally, closedAttacker, DiplomacyStatus.ALLY);
        setRelation(ally, openAttacker, DiplomacyStatus.ALLY);
        // The first war is finalized, which closes its join phase, while the second is only
        // declared. ally is allied with both attackers and must end up in the open war.
        WarSystem.finalizeWarStart(WarSystem.declareWar(closedAttackerColony, closedDefenderColony));
        WarData open = WarSystem.declareWar(openAttackerColony, openDefenderColony);

        // Both wars are ended before the assertion. The check reads the open WarData object that
        // was kept above.
        WarSystem.processJoinWar(ally, new CommandSourceStack(ally));
        WarSystem.endWar(closedDefenderColony);
        WarSystem.endWar(openDefenderColony);
        assertTrue(open.getAttackerLives().containsKey(id(ally)));
    }

    @Test
    void aDefendersWonRaidOnTheAttackersFirstColonyEndsTheWar()
    {
        ServerPlayer attacker = join("Att"), defender = join("Def");
        Colony attackerColony = createColony(attacker, "Att", 7000);
        Colony defenderColony = createColony(defender, "Def", 7100);
        WarSystem.finalizeWarStart(WarSystem.declareWar(attackerColony, defenderColony));

        // The defender besieges the attacker's first colony and wins, which makes the defender its
        // overlord.
        assertTrue(BesiegeManager.startBesiege(attackerColony, defender));
        BesiegeManager.tick();
        BesiegeManager.endRaid(id(defender), true);
        assertEquals(id(defender), VassalManager.getVassalOverlordUUID(attackerColony.getID()));
        // The war's state is read before endWar, so the cleanup call cannot hide whether the raid
        // already ended the war.
        boolean running = WarSystem.ACTIVE_WARS.containsKey(defenderColony.getID());
        WarSystem.endWar(defenderColony);
        assertFalse(running);
    }

    @Test
    void anOfficersAcceptanceTakesTheOwnersSecondariesAlong()
    {
        ServerPlayer lord = join("Lord"), owner = join("Vassal"), officer = join("Officer");
        createColony(lord, "Lord", 8000);
        Colony first = createColony(owner, "Vassal", 8100);
        Colony secondary = createColony(owner, "VassalTwo", 8200);
        first.getPermissions().addPlayer(officer.m_36316_(), first.getPermissions().getRankOfficer());
        VassalManager.requestVassalization(lord, first, 10);

        assertEquals(1, VassalManager.acceptProposal(officer, first.getID()));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(first.getID()));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(secondary.getID()));
    }

    @Test
    void aBesiegerWhoLogsOffStillWinsHisRaids()
    {
        ServerPlayer attacker = join("Att"), defender = join("Def");
        Colony attackerColony = createColony(attacker, "Att", 9000);
        Colony outpost = createColony(attacker, "AttTwo", 9050);
        Colony defenderColony = createColony(defender, "Def", 9100);
        WarSystem.finalizeWarStart(WarSystem.declareWar(attackerColony, defenderColony));

        assertTrue(BesiegeManager.startBesiege(outpost, defender));
        BesiegeManager.tick();
        // m_11286_ is called on the defender before the raid ends, and the victory must still
        // count.
        server.m_6846_().m_11286_(defender);
        BesiegeManager.endRaid(id(defender), true);

        // The same profile is placed again, so back has the defender's id and can start the second
        // raid.
        ServerPlayer back = server.m_6846_().placeNewPlayer(defender.m_36316_());
        assertTrue(BesiegeManager.startBesiege(attackerColony, back));
        BesiegeManager.tick();
        server.m_6846_().m_11286_(back);
        BesiegeManager.endRaid(id(back), true);
        boolean running = WarSystem.ACTIVE_WARS.containsKey(defenderColony.getID());
        WarSystem.endWar(defenderColony);
        assertFalse(running);
    }

    @Test
    void factionlessColoniesTakeNoFactionlessStrangersAndStillGoToWar()
    {
        ServerPlayer attacker = join("Att"), defender = join("Def"), stranger = join("Stranger"), neighbour = join("Neighbour");
        // Colony names this long produce no faction, so neither colony's owner has one.
        Colony attackerColony = createColony(attacker, "AColonyNameFarTooLongForAnyFaction", 12000);
        Colony defenderColony = createColony(defender, "AnotherNameFarTooLongForAnyFaction", 12100);
        defenderColony.getPermissions().addPlayer(id(neighbour), neighbour.m_6302_(), defenderColony.getPermissions().getRankNeutral());
        WarData war = WarSystem.declareWar(attackerColony, defenderColony);

        assertEquals(0, WarSystem.processJoinWar(stranger, new CommandSourceStack(stranger)));
        assertTrue(told(stranger, "No active war to join."));
        // The neighbour holds only a neutral rank in the defending colony and is refused as not
        // eligible. The stranger has no link to either colony at all.
        assertEquals(0, WarSystem.processJoinWar(neighbour, new CommandSourceStack(neighbour)));
        assertTrue(told(neighbour, "You are not eligible to join this war."));
        // The war between the two factionless colonies still starts, and the defender is told.
        WarSystem.finalizeWarStart(war);
        assertTrue(told(defender, "The war has begun!"));
        WarSystem.endWar(defenderColony);
    }

    @Test
    void forceVassalizeBindsToTheTopOverlordAndMovesBetweenOverlords()
    {
        ServerPlayer lord = join("Lord"), midlord = join("Mid"), owner = join("Vassal"), rival = join("Rival");
        createColony(lord, "Lord", 13000);
        Colony mid = createColony(midlord, "Mid", 13100);
        Colony first = createColony(owner, "Vassal", 13200);
        Colony secondary = createColony(owner, "VassalTwo", 13300);
        createColony(rival, "Rival", 13400);
        // mid becomes a vassal of lord. A null colony returns false.
        assertTrue(VassalManager.forceVassalize(mid, id(lord), 10, 0));
        assertFalse(VassalManager.forceVassalize(null, id(lord), 10, 0));

        // Vassalizing the first colony to midlord binds it, and its secondary, to lord, midlord's
        // own overlord.
        assertTrue(VassalManager.forceVassalize(first, id(midlord), 10, 0));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(first.getID()));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(secondary.getID()));

        // Vassalizing again to rival moves both colonies to rival and makes rival the leader of
        // the owner's faction.
        assertTrue(VassalManager.forceVassalize(first, id(rival), 10, 0));
        assertEquals(id(rival), VassalManager.getVassalOverlordUUID(first.getID()));
        assertEquals(id(rival), VassalManager.getVassalOverlordUUID(secondary.getID()));
        assertEquals(id(rival), factionOf(owner).teamLeaderID);
    }

    @Test
    void onlyAnAcceptedFirstColonyTakesItsOwnersSecondariesAlong()
    {
        ServerPlayer lord = join("Lord"), owner = join("Owner"), minor = join("Minor");
        createColony(lord, "Lord", 14000);
        Colony first = createColony(owner, "Owner", 14100);
        Colony accepted = createColony(owner, "OwnerTwo", 14200);
        Colony other = createColony(owner, "OwnerThree", 14300);
        Colony minorColony = createColony(minor, "Minor", 14400);
        // The owner is overlord of minor before any proposal is accepted.
        VassalManager.forceVassalize(minorColony, id(owner), 10, 0);

        // Accepting without a pending proposal on first, or with id -1, returns 0 and leaves
        // minor's overlord unchanged.
        assertEquals(0, VassalManager.acceptProposal(owner, first.getID()));
        assertEquals(0, VassalManager.acceptProposal(owner, -1));
        assertEquals(id(owner), VassalManager.getVassalOverlordUUID(minorColony.getID()));

        VassalManager.requestVassalization(lord, accepted, 10);
        // The accepted proposal was made for a secondary colony, so only that colony becomes a
        // vassal. The owner's first colony and other secondary colony stay free.
        assertEquals(1, VassalManager.acceptProposal(owner, accepted.getID()));
        assertEquals(id(lord), VassalManager.getVassalOverlordUUID(accepted.getID()));
        assertFalse(VassalManager.isColonyVassal(other.getID()) || VassalManager.isColonyVassal(first.getID()));
    }
}
