// Stand-in for Minecraft's hover event of a chat component.
package net.minecraft.network.chat;

public record HoverEvent(Action<?> action, Object value)
{
    public static class Action<T>
    {
        public static final Action<Component> f_130831_ = new Action<>();
    }
}
