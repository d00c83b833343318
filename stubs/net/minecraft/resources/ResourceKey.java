// Stand-in for Minecraft's registry key: a registry's name and an id in it.
package net.minecraft.resources;

public record ResourceKey<T>(String registry, String location)
{
}
