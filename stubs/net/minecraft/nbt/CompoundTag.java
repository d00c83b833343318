// Stand-in for Minecraft's compound NBT tag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag
{
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public void m_128405_(String key, int value)
    {
        tags.put(key, value);
    }
}
