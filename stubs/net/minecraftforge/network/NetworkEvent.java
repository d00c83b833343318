// Stand-in for Forge's network event; its context names the player who sent a message.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent
{
    /**
     * Holds only the sender, unlike Forge's context.
     */
    public static class Context
    {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender)
        {
            this.sender = sender;
        }

        public ServerPlayer getSender()
        {
            return sender;
        }
    }
}
