// Stand-in for Forge's registry interface: values by their "namespace:path" id.
package net.minecraftforge.registries;

import java.util.Map;

public interface IForgeRegistry<V>
{
    void register(String id, V value);

    V getValue(String id);

    Map<String, V> getEntries();
}
