// Stand-in for Forge's Mixin platform agent: names the side, CLIENT, since a game client runs its
// own integrated server and so takes the common and the client mixins together.
package net.minecraftforge.fml.loading;

import java.util.Collection;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

public class ClientSideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent
{
    @Override
    public void init()
    {
    }

    @Override
    public String getSideName()
    {
        return "CLIENT";
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers()
    {
        return null;
    }
}
