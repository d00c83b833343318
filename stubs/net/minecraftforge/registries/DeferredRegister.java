// Stand-in for Forge's deferred register: entries are made and registered when the registry
// event for their registry reaches the bus the register was given to.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T>
{
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId)
    {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId)
    {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier)
    {
        RegistryObject<I> object = new RegistryObject<>(modId + ":" + name);
        // A name given twice is kept here, unlike Forge, which throws at once; the duplicate id
        // fails only later, when the registry event registers it.
        entries.put(object, supplier);
        return object;
    }

    public void register(IEventBus bus)
    {
        bus.addListener(this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event)
    {
        if (event.getRegistry() == registry)
        {
            entries.forEach((object, supplier) -> {
                T value = supplier.get();
                registry.register(object.getId(), value);
                ((RegistryObject<T>) object).bind(value);
            });
        }
    }
}
