// Stand-in for Minecraft's entity: type, level, UUID, position, name, team, drops and removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;

public abstract class Entity
{
    private final EntityType<?> type;
    private final Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private Component customName;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level)
    {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_()
    {
        return type;
    }

    public Level m_9236_()
    {
        return level;
    }

    public Level m_20193_()
    {
        return level;
    }

    public UUID m_20148_()
    {
        return uuid;
    }

    public void m_20084_(UUID uuid)
    {
        this.uuid = uuid;
    }

    public String m_20149_()
    {
        return uuid.toString();
    }

    public String m_6302_()
    {
        return m_20149_();
    }

    /**
     * The scoreboard team that holds this entity's scoreboard name.
     */
    public Team m_5647_()
    {
        return level.m_6188_().m_83500_(m_6302_());
    }

    public void m_6034_(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20182_()
    {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_()
    {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public AABB m_20191_()
    {
        // Same 0.6 by 1.8 box for every entity; Minecraft sizes it by entity type.
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public void m_20359_(Entity other)
    {
        // Copies only coordinates; Minecraft also copies rotation.
        m_6034_(other.x, other.y, other.z);
    }

    public boolean m_6084_()
    {
        return removalReason == null;
    }

    public void m_142687_(RemovalReason reason)
    {
        removalReason = reason;
        level.removeEntity(this);
    }

    public Component m_7755_()
    {
        // Falls back to the type id as literal text; Minecraft uses the type's translated name.
        return customName != null ? customName : Component.m_237113_(type.toString());
    }

    public Component m_5446_()
    {
        // No team colour, unlike Minecraft.
        return m_7755_();
    }

    public void m_6593_(Component name)
    {
        customName = name;
    }

    public Component m_7770_()
    {
        return customName;
    }

    public void m_213846_(Component message)
    {
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand)
    {
        return InteractionResult.PASS;
    }

    /**
     * Empty here; Minecraft's tick runs the base entity update.
     */
    public void m_8119_()
    {
    }

    /**
     * Drops the stack where this entity stands; an empty stack drops nothing.
     */
    public ItemEntity m_19983_(ItemStack stack)
    {
        if (stack.m_41619_() || level.m_5776_())
        {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public enum RemovalReason
    {
        KILLED, DISCARDED
    }
}
