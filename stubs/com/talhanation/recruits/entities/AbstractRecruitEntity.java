// Stand-in for the recruits mod's recruit: owner, state (0 neutral, 1 aggressive, 2 raid,
// 3 passive) and its choice of target.
package com.talhanation.recruits.entities;

import java.util.UUID;

import com.talhanation.recruits.RecruitEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class AbstractRecruitEntity extends AbstractInventoryEntity
{
    private int state;
    private int upkeepTimer;
    private UUID ownerUUID;

    protected AbstractRecruitEntity(EntityType<? extends AbstractRecruitEntity> type, Level level)
    {
        super(type, level);
    }

    /**
     * A new recruit stands neutral and owes upkeep after a day.
     */
    public void initSpawn()
    {
        setState(0);
        setUpkeepTimer(24000);
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getUpkeepTimer()
    {
        return upkeepTimer;
    }

    public void setUpkeepTimer(int upkeepTimer)
    {
        this.upkeepTimer = upkeepTimer;
    }

    public UUID getOwnerUUID()
    {
        return ownerUUID;
    }

    public void setOwnerUUID(UUID ownerUUID)
    {
        this.ownerUUID = ownerUUID;
    }

    public LivingEntity getOwner()
    {
        return ownerUUID == null || m_9236_().m_7654_() == null ? null : m_9236_().m_7654_().m_6846_().m_11259_(ownerUUID);
    }

    /**
     * Neutral recruits fight what targets them or their owner.
     */
    protected boolean shouldAttackOnNeutral(LivingEntity entity)
    {
        return entity instanceof Mob mob && mob.m_5448_() != null && (mob.m_5448_() == this || mob.m_5448_() == getOwner());
    }

    /**
     * Aggressive recruits fight whatever is not of an allied team.
     */
    protected boolean shouldAttackOnAggressive(LivingEntity entity)
    {
        return !RecruitEvents.isAlly(m_5647_(), entity.m_5647_());
    }

    public boolean shouldAttack(LivingEntity entity)
    {
        return getState() == 1 ? shouldAttackOnAggressive(entity) && m_6779_(entity) : getState() != 3 && shouldAttackOnNeutral(entity) && m_6779_(entity);
    }

    @Override
    public void m_6710_(LivingEntity target)
    {
        super.m_6710_(target);
    }

    /**
     * The recruit's choice of target: the first living entity within 16 blocks that it should attack.
     */
    public void searchForTargets()
    {
        for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(16.0)))
        {
            if (entity != this && shouldAttack(entity))
            {
                m_6710_(entity);
                return;
            }
        }
    }
}
