// Stand-in for Forge's event bus: a listener for an event class also hears its subclasses.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus
{
    private record Listener(Class<?> type, Consumer<Event> handler)
    {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Event> void addListener(Consumer<T> listener)
    {
        Class<?> type = TypeResolver.resolveRawArguments(Consumer.class, listener.getClass())[0];
        listeners.add(new Listener(type, event -> listener.accept((T) event)));
    }

    /**
     * Registers the @SubscribeEvent methods of a class (its static ones) or of an object (its
     * instance ones); each hears the event class of its one parameter.
     */
    @Override
    public void register(Object target)
    {
        Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
        for (Method method : owner.getDeclaredMethods())
        {
            // Forge takes only public methods and demands one event parameter; neither is checked
            // here.
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == (target instanceof Class<?>))
            {
                method.setAccessible(true);
                Object receiver = target instanceof Class<?> ? null : target;
                listeners.add(new Listener(method.getParameterTypes()[0], event -> {
                    try
                    {
                        method.invoke(receiver, event);
                    }
                    catch (ReflectiveOperationException e)
                    {
                        // Forge rethrows the listener's own exception instead of wrapping it.
                        throw new IllegalStateException("Listener " + method + " failed", e.getCause() != null ? e.getCause() : e);
                    }
                }));
            }
        }
    }

    @Override
    public boolean post(Event event)
    {
        for (Listener listener : List.copyOf(listeners))
        {
            if (listener.type().isInstance(event))
            {
                listener.handler().accept(event);
            }
        }
        // Forge returns true for a cancelled event; this stub always gives false.
        return false;
    }
}
