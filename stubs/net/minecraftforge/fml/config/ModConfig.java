// Stand-in for Forge's mod config: a spec, its type and the file it is kept in.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig
{
    public enum Type
    {
        COMMON, CLIENT, SERVER
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId)
    {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public ForgeConfigSpec getSpec()
    {
        return spec;
    }

    public String getFileName()
    {
        return modId + "-" + type.name().toLowerCase() + ".toml";
    }
}
