package net.norrorio.colonistsrecruited.events;

import com.minecolonies.core.colony.jobs.AbstractJobGuard;
import com.minecolonies.core.entity.citizen.EntityCitizen;
import com.minecolonies.core.util.ServerUtils;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import java.util.List;

import net.norrorio.colonistsrecruited.Colonistsrecruited;
import net.norrorio.colonistsrecruited.util.CRUtil;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Team;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Makes colony guards target recruit entities that are enemies of their team or that attacked
 * their side.
 */
@Mod.EventBusSubscriber(modid = Colonistsrecruited.MODID)
    public class ProactiveGuardTargetHandler {

        @SubscribeEvent
        public static void onEntityTick(LivingEvent.LivingTickEvent event) {
            LivingEntity entity = event.getEntity();
            
            // Only process on the server side and if the entity is alive
            if (entity.m_9236_().m_5776_() || !entity.m_6084_()) {
                return;
            }
    
            if (entity instanceof AbstractRecruitEntity) {
                // Create a bounding box around the entity for searching nearby guards
                AABB searchBox = entity.m_20191_().m_82400_(16.0); // Adjust the radius as needed for search range
                List<EntityCitizen> nearbyGuards = entity.m_9236_().m_45976_(EntityCitizen.class, searchBox);
    
                for (EntityCitizen guard : nearbyGuards) {
                    // Only citizens that have data and a guard job have threat tables that matter
                    // here.
                    if (guard.getCitizenData() == null || !(guard.getCitizenData().getJob() instanceof AbstractJobGuard)) {
                        continue;
                    }
                    Team guardTeam = CRUtil.getCitizenTeam(guard);
                    Team targetTeam = entity.m_5647_();

                    // Guards with no team cannot judge enemies or allies, so they are skipped.
                    if (guardTeam == null ) {
                        continue;
                    }
                    // check if the teams are enemies in Recruits
                    if (targetTeam != null && RecruitEvents.isEnemy(guardTeam, targetTeam)) {
                        guard.getThreatTable().addThreat(entity, 2); // Hostile factions
                    }

                    // Check if the entity was hurt by a citizen of the guard's team and add it to the guard's threat table
                    // EntityCitizen
                    if (entity.m_21214_() instanceof EntityCitizen attackingCitizen) {
                        // Teams are compared by reference, so the attacker's team must be the very
                        // same Team object as the guard's.
                        if (attackingCitizen.m_5647_() == guardTeam) {
                            guard.getThreatTable().addThreat(entity, 2);
                        }
                    }
                    // col player
                    if (entity.m_21214_() instanceof Player attackingPlayer) {
                        if (attackingPlayer.m_5647_() == guardTeam) {
                            guard.getThreatTable().addThreat(entity, 2); // Entity was hurt by a player of the guard's team
                        }
                    }
                    // General colony assist
                    Player owner = ServerUtils.getPlayerFromUUID(guard.m_9236_(), guard.getCitizenData().getColony().getPermissions().getOwner());
                    if (owner != null && owner.m_21214_() == entity) {
                        // Weight 1, lower than the weight 2 used for enemies and attackers of
                        // teammates, so those rank first.
                        guard.getThreatTable().addThreat(entity, 1); // The entity last hurt the colony owner
                    }
                }
            }
        }
    }
