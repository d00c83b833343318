// Stand-in for Forge's handle to a value that is registered later, through the registry event.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public class RegistryObject<T> implements Supplier<T>
{
    private final String id;
    private T value;

    RegistryObject(String id)
    {
        this.id = id;
    }

    void bind(T value)
    {
        this.value = value;
    }

    public String getId()
    {
        return id;
    }

    @Override
    public T get()
    {
        if (value == null)
        {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }
}
