/*
 * Tests that colonies are tied to recruits factions and scoreboard teams named after the colony
 * with spaces removed. A player's first colony founds a faction led by that player, and the same
 * owner's later colonies join it. Officer ranks in colony permissions mirror faction membership,
 * and deleting a lone colony removes both its faction and its team. Rank changes go through the
 * permissions message handler, and recolouring goes through FactionEvents.modifyTeam. The
 * assertions then read faction, team, colour and permission state back out.
 */
package net.norrorio.colonistsrecruited;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.permissions.Rank;
import com.minecolonies.core.colony.Colony;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.entity.visitor.VisitorCitizen;
import com.minecolonies.core.network.messages.PermissionsMessage;
import com.talhanation.recruits.FactionEvents;
import com.talhanation.recruits.world.RecruitsFaction;

import java.util.UUID;

import net.machiavelli.minecolonytax.vassalization.VassalManager;
import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

class ColonyFactionTest extends StandInWorld
{
    private static RecruitsFaction faction(Colony colony)
    {
        // Faction ids are the colony name without spaces, so "Old Town7" becomes "OldTown7". The
        // lookup result is null when no such faction exists.
        return FactionEvents.recruitsFactionManager.getFactionByStringID(colony.getName().replace(" ", ""));
    }

    private static PlayerTeam team(Colony colony)
    {
        return level.m_6188_().m_83489_(colony.getName().replace(" ", ""));
    }

    private static boolean isMember(Colony colony, UUID id)
    {
        RecruitsFaction faction = faction(colony);
        // The null check lets a test ask about a colony whose faction has already been dissolved.
        return faction != null && faction.getMembers().stream().anyMatch(member -> member.getUUID().equals(id));
    }

    private static String lastMessage(ServerPlayer player)
    {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    private static void changeRank(Colony colony, ServerPlayer sender, UUID id, Rank rank)
    {
        // The rank-change message is executed directly, with a network context built from sender,
        // so the handler acts on sender's behalf.
        new PermissionsMessage.ChangePlayerRank(colony, id, rank).onExecute(new NetworkEvent.Context(sender), true);
    }

    private static void recolour(Colony colony, ServerPlayer leader, ChatFormatting colour)
    {
        RecruitsFaction old = faction(colony);
        // The copy keeps every field of the old faction except the colour, which is the last
        // constructor argument.
        RecruitsFaction edited = new RecruitsFaction(old.getStringID(), old.getTeamDisplayName(), old.getTeamLeaderUUID(), old.getTeamLeaderName(), old.getBanner(), old.getUnitColor(), colour);
        // Members are added to the copy one at a time, because the constructor takes only the
        // leader.
        old.getMembers().forEach(member -> edited.addMember(member.getUUID(), member.getName()));
        FactionEvents.modifyTeam(level, old.getStringID(), edited, leader, 0);
    }

    @Test
    void firstColonyMakesAFactionSecondJoinsItAndDeletionDissolvesIt()
    {
        ServerPlayer owner = join("Owner");
        Colony first = createColony(owner, "Old Town", 0);
        RecruitsFaction faction = faction(first);
        assertEquals(owner.m_20148_(), faction.getTeamLeaderUUID());
        assertSame(team(first), owner.m_5647_());
        recolour(first, owner, ChatFormatting.RED);

        // The number of factions is counted before the owner's second colony is created. An equal
        // count afterwards shows the second colony joined the existing faction instead of founding
        // one.
        int factions = FactionEvents.recruitsFactionManager.getFactions().size();
        Colony second = createColony(owner, "New Town", 100);
        assertEquals(factions, FactionEvents.recruitsFactionManager.getFactions().size());
        assertFalse(VassalManager.isColonyVassal(second.getID()));
        // The second colony takes the red colour set on the first colony's faction just above.
        assertEquals(ChatFormatting.RED, second.getTeamColonyColor());

        ServerPlayer officer = join("Officer");
        changeRank(first, owner, officer.m_20148_(), first.getPermissions().getRankOfficer());
        // An officer of another player's first colony gets null back from createColony, sees a
        // cancellation message and owns no colony.
        assertNull(createColony(officer, "Rebel Town", 200));
        assertEquals("You are an officer of a primary colony, colony creation cancelled!", lastMessage(officer));
        assertNull(IColonyManager.getInstance().getIColonyByOwner(level, officer.m_20148_()));

        ServerPlayer loner = join("Loner");
        Colony lone = createColony(loner, "Lone Town", 300);
        assertTrue(team(lone) != null && faction(lone) != null);
        // The lone colony is the only one in its faction, so deleting it must remove both the
        // faction and the team.
        IColonyManager.getInstance().deleteColony(lone, true);
        assertNull(faction(lone));
        assertNull(team(lone));
    }

    @Test
    void officerRanksFollowFactionMembership()
    {
        ServerPlayer owner = join("Mayor");
        Colony first = createColony(owner, "Capital", 400);
        Colony second = createColony(owner, "Outpost", 500);
        Rank officer = first.getPermissions().getRankOfficer();
        Rank friend = first.getPermissions().getRankFriend();

        ServerPlayer aide = join("Aide");
        changeRank(first, owner, aide.m_20148_(), officer);
        assertSame(officer, first.getPermissions().getRank(aide.m_20148_()));
        assertTrue(isMember(first, aide.m_20148_()));
        assertSame(team(first), aide.m_5647_());
        // The join messages are counted before the aide is promoted a second time. An unchanged
        // count afterwards shows that repeating a promotion does not announce the join again.
        long joined = owner.messages.stream().filter(message -> message.getString().contains("joined the faction")).count();
        changeRank(first, owner, aide.m_20148_(), officer);
        assertSame(officer, first.getPermissions().getRank(aide.m_20148_()));
        assertTrue(isMember(first, aide.m_20148_()));
        assertEquals(joined, owner.messages.stream().filter(message -> message.getString().contains("joined the faction")).count());

        ServerPlayer guest = join("Guest");
        changeRank(second, owner, guest.m_20148_(), second.getPermissions().getRankFriend());
        // Trying to make the guest an officer of the owner's second colony leaves the guest out of
        // that colony's permissions entirely, including the friend rank just given.
        changeRank(second, owner, guest.m_20148_(), second.getPermissions().getRankOfficer());
        assertFalse(second.getPermissions().getPlayers().containsKey(guest.m_20148_()));

        ServerPlayer rival = join("Rival");
        createColony(rival, "Rival Town", 600);
        // The rival already owns a colony and so belongs to another faction. The promotion is
        // refused and the owner is told why.
        changeRank(first, owner, rival.m_20148_(), officer);
        assertFalse(first.getPermissions().getPlayers().containsKey(rival.m_20148_()));
        assertEquals("This player cannot be an officer in the colony, because he already belongs to another faction!", lastMessage(owner));

        // The aide is made a friend in the second colony and then demoted to friend in the first.
        // Afterwards the aide must be in neither colony's permissions.
        changeRank(second, owner, aide.m_20148_(), second.getPermissions().getRankFriend());
        changeRank(first, owner, aide.m_20148_(), friend);
        assertFalse(first.getPermissions().getPlayers().containsKey(aide.m_20148_()));
        assertFalse(second.getPermissions().getPlayers().containsKey(aide.m_20148_()));

        ServerPlayer deputy = join("Deputy");
        changeRank(first, owner, deputy.m_20148_(), officer);
        assertTrue(isMember(first, deputy.m_20148_()));
        // Removing the deputy from permissions directly, without a rank message, must also drop
        // the faction membership and the team.
        first.getPermissions().removePlayer(deputy.m_20148_());
        assertFalse(isMember(first, deputy.m_20148_()));
        assertNull(deputy.m_5647_());
    }

    @Test
    void citizensAndVisitorsStandOnTheirFactionTeam()
    {
        Colony colony = createColony(join("Host"), "Harbour", 700);
        EntityCitizen citizen = spawnCitizen(colony);
        assertSame(team(colony), citizen.m_5647_());
        // Discarding the citizen must clear its team, so m_5647_ returns null.
        citizen.m_142687_(Entity.RemovalReason.DISCARDED);
        assertNull(citizen.m_5647_());

        VisitorCitizen visitor = VisitorCitizen.TYPE.m_20615_(level);
        level.m_7967_(visitor);
        // A visitor joins the team only once it is registered with the colony. It leaves the team
        // again on discard.
        visitor.getCitizenColonyHandler().registerWithColony(colony.getID(), 0);
        assertSame(team(colony), visitor.m_5647_());
        visitor.m_142687_(Entity.RemovalReason.DISCARDED);
        assertNull(visitor.m_5647_());
    }

    @Test
    void factionColourRecoloursItsColonies()
    {
        ServerPlayer owner = join("Painter");
        Colony first = createColony(owner, "Blue Bay", 800);
        Colony second = createColony(owner, "Blue Cove", 900);
        // Recolouring the faction through the first colony must recolour both of the owner's
        // colonies.
        recolour(first, owner, ChatFormatting.BLUE);
        assertEquals(ChatFormatting.BLUE, first.getTeamColonyColor());
        assertEquals(ChatFormatting.BLUE, second.getTeamColonyColor());
    }

    @Test
    void secondaryHousesAtMostTwentyFive()
    {
        ServerPlayer owner = join("Builder");
        Colony first = createColony(owner, "Big City", 1000);
        Colony second = createColony(owner, "Small Village", 1100);
        // Both colonies get housing for 40. The first keeps 40, while the secondary colony is
        // capped at 25.
        first.getCitizenManager().setHousing(40);
        second.getCitizenManager().setHousing(40);
        assertEquals(40, first.getCitizenManager().getMaxCitizens());
        assertEquals(25, second.getCitizenManager().getMaxCitizens());
    }
}
