// Stand-in for the recruits mod's entity types, registered on the recruits mod's own bus.
package com.talhanation.recruits.init;

import com.talhanation.recruits.entities.RecruitEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryObject;

public class ModEntityTypes
{
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "recruits");
    public static final RegistryObject<EntityType<RecruitEntity>> RECRUIT = register("recruit");
    public static final RegistryObject<EntityType<RecruitEntity>> RECRUIT_SHIELDMAN = register("recruit_shieldman");
    public static final RegistryObject<EntityType<RecruitEntity>> BOWMAN = register("bowman");
    public static final RegistryObject<EntityType<RecruitEntity>> CROSSBOWMAN = register("crossbowman");
    public static final RegistryObject<EntityType<RecruitEntity>> HORSEMAN = register("horseman");
    public static final RegistryObject<EntityType<RecruitEntity>> NOMAD = register("nomad");

    /**
     * The stub posts RegisterEvent itself on a private bus at class load, while in Forge the
     * loader fires it on the recruits mod's bus during startup.
     */
    static
    {
        IEventBus recruitsModBus = new EventBus();
        ENTITY_TYPES.register(recruitsModBus);
        recruitsModBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
    }

    private static RegistryObject<EntityType<RecruitEntity>> register(String name)
    {
        return ENTITY_TYPES.register(name, () -> new EntityType<>(RecruitEntity::new, "recruits:" + name));
    }
}
