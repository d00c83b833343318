// Stand-in for Forge's registries, each a plain map from id to value in registration order.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class ForgeRegistries
{
    public static final IForgeRegistry<Item> ITEMS = new Registry<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Registry<>();
    /**
     * Only items and entity types exist in this stub, unlike Forge, which provides many more
     * registries.
     */
    public static final List<IForgeRegistry<?>> ALL = List.of(ITEMS, ENTITY_TYPES);

    private static class Registry<V> implements IForgeRegistry<V>
    {
        private final Map<String, V> entries = new LinkedHashMap<>();

        @Override
        public void register(String id, V value)
        {
            if (entries.putIfAbsent(id, value) != null)
            {
                throw new IllegalStateException("Duplicate registration " + id);
            }
        }

        @Override
        public V getValue(String id)
        {
            return entries.get(id);
        }

        @Override
        public Map<String, V> getEntries()
        {
            return Collections.unmodifiableMap(entries);
        }
    }
}
