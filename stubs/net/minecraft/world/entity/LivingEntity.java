// Stand-in for Minecraft's living entity: hands, last attacker, and the Forge tick event.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity
{
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private LivingEntity lastAttacker;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level)
    {
        super(type, level);
    }

    /**
     * The entity that last hurt this one.
     */
    public LivingEntity m_21214_()
    {
        return lastAttacker;
    }

    public void m_6703_(LivingEntity attacker)
    {
        lastAttacker = attacker;
    }

    public boolean m_6162_()
    {
        return false;
    }

    public boolean m_6779_(LivingEntity target)
    {
        return target.m_6084_();
    }

    public ItemStack m_21120_(InteractionHand hand)
    {
        return hands.getOrDefault(hand, ItemStack.f_41583_);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack)
    {
        hands.put(hand, stack);
    }

    @Override
    public void m_8119_()
    {
        super.m_8119_();
        // Posts the Forge tick event and nothing more; Minecraft's living tick also runs movement,
        // effects and ageing.
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }
}
