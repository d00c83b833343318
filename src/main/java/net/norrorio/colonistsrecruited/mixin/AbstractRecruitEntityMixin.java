/*
 * Keeps recruit entities from targeting colony citizens on their own side, and makes them attack
 * citizens of enemy teams. Both hooks judge a citizen the same way. First they check whether the
 * citizen's m_20149_() is in the set from m_6809_() on this recruit's m_5647_(), skipped when
 * m_6260_() is true. Then they check ally or enemy status between m_5647_() and the team
 * CRUtil.getCitizenTeam gives for the citizen. setTarget is stopped before a friendly citizen is
 * stored, and shouldAttack's state-based answer is corrected for citizens afterwards.
 */
package net.norrorio.colonistsrecruited.mixin;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;
import com.talhanation.recruits.RecruitEvents;
import com.talhanation.recruits.entities.AbstractInventoryEntity;
import com.talhanation.recruits.entities.AbstractRecruitEntity;

import net.norrorio.colonistsrecruited.util.CRUtil;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractRecruitEntity.class)
public abstract class AbstractRecruitEntityMixin extends AbstractInventoryEntity {

    @Shadow(remap = false) public abstract int getState();
    @Shadow(remap = false) protected abstract boolean shouldAttackOnNeutral(LivingEntity entity);
    @Shadow(remap = false) protected abstract boolean shouldAttackOnAggressive(LivingEntity entity);
    @Shadow(remap = false) public abstract void setUpkeepTimer(int upkeepTimer);

    public AbstractRecruitEntityMixin(EntityType<? extends AbstractInventoryEntity> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
    }

    @Inject(method = "setTarget", at = @At("HEAD"), cancellable = true, remap = true)
    public void onsetTarget(LivingEntity entity, CallbackInfo ci) {
        if (entity instanceof AbstractEntityCitizen citizen && this.m_5647_() != null) {
            // A citizen in that set counts as friendly only while m_6260_() is false; otherwise
            // the ally check below decides.
            if (this.m_5647_().m_6809_().contains(entity.m_20149_()) && !this.m_5647_().m_6260_()){
                // Clearing through the superclass's m_6710_ with null and then cancelling means
                // the injected method's own body never runs for a friendly citizen.
                super.m_6710_(null);
                ci.cancel();
            }
            else if (RecruitEvents.isAlly(this.m_5647_(), CRUtil.getCitizenTeam(citizen))) {
                super.m_6710_(null);
                ci.cancel();
            }
        }
    }


    @Overwrite(remap = false)
    public boolean shouldAttack(LivingEntity entity) {
        boolean doAttack;
        // States 0 to 3 each pick a rule; state 4 and any unknown value fall to m_6779_ alone.
        switch(getState()){
            case 0: doAttack = this.shouldAttackOnNeutral(entity) && m_6779_(entity); break;
            case 1: doAttack = (this.shouldAttackOnNeutral(entity) || this.shouldAttackOnAggressive(entity)) && m_6779_(entity); break;
            case 2: doAttack = (!RecruitEvents.isAlly(this.m_5647_(), entity.m_5647_())) && m_6779_(entity); break;
            case 3: //Passive
                doAttack = false; break;
            case 4:
                default: doAttack = m_6779_(entity);
        }
        // This runs after the switch, so an enemy citizen yields true even in state 3, and that
        // true skips m_6779_. A citizen that is neither ally nor enemy keeps the switch's result.
        if (entity instanceof AbstractEntityCitizen citizen && this.m_5647_() != null) {
            if (this.m_5647_().m_6809_().contains(entity.m_20149_()) && !this.m_5647_().m_6260_())
                doAttack = false;
            else if (RecruitEvents.isAlly(this.m_5647_(), CRUtil.getCitizenTeam(citizen)))
                doAttack = false;
            else if (RecruitEvents.isEnemy(this.m_5647_(), CRUtil.getCitizenTeam(citizen)))
                doAttack = true;
        }
        return doAttack;
    }

}
