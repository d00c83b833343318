// Stand-in for Minecraft's click event of a chat component.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value)
{
    public enum Action
    {
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND
    }
}
