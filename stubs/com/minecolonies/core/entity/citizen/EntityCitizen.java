// Stand-in for the colony mod's citizen entity: its colony handler and threat table; a player's
// interaction with it reaches directPlayerInteraction.
package com.minecolonies.core.entity.citizen;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.minecolonies.api.entity.citizen.citizenhandlers.ICitizenColonyHandler;
import com.minecolonies.core.entity.ai.combat.threat.ThreatTable;
import com.minecolonies.core.entity.citizen.citizenhandlers.CitizenColonyHandler;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityCitizen extends AbstractEntityCitizen
{
    public static final EntityType<EntityCitizen> TYPE = new EntityType<>(EntityCitizen::new, "minecolonies:citizen");

    private final ThreatTable threatTable = new ThreatTable();
    private ICitizenColonyHandler citizenColonyHandler = new CitizenColonyHandler(this);

    public EntityCitizen(EntityType<? extends PathfinderMob> type, Level level)
    {
        super(type, level);
    }

    @Override
    public ICitizenColonyHandler getCitizenColonyHandler()
    {
        return citizenColonyHandler;
    }

    public ThreatTable getThreatTable()
    {
        return threatTable;
    }

    /**
     * The citizen's own answer to a player's hand: nothing happens here.
     */
    public InteractionResult directPlayerInteraction(Player player, InteractionHand hand)
    {
        // Always PASS in this stub, while in MineColonies the citizen can take a player's
        // interaction itself, for instance to open its window.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand)
    {
        return directPlayerInteraction(player, hand);
    }
}
