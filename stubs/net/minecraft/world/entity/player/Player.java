// Stand-in for Minecraft's player: his profile, and the messages and sounds that reach him.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity
{
    public final List<Component> messages = new ArrayList<>();
    public final List<String> sounds = new ArrayList<>();
    private final GameProfile profile;

    protected Player(Level level, GameProfile profile)
    {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        m_20084_(profile.getId());
    }

    public GameProfile m_36316_()
    {
        return profile;
    }

    @Override
    public String m_6302_()
    {
        return profile.getName();
    }

    @Override
    public Component m_7755_()
    {
        return Component.m_237113_(profile.getName());
    }

    @Override
    public void m_213846_(Component message)
    {
        // Keeps messages in a list instead of sending them.
        messages.add(message);
    }

    public void playNotifySound(String sound)
    {
        sounds.add(sound);
    }

    /**
     * The player uses his hand on an entity.
     */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand)
    {
        // Only forwards to the entity; Minecraft also tries the held item.
        return entity.m_6096_(this, hand);
    }
}
