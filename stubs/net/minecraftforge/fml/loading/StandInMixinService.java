// Stand-in for Forge's mod launcher, its Mixin part: a java agent that boots Sponge Mixin with the
// mixin configs named in the manifests on the class path, and hands each class to Mixin as it loads.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class StandInMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider
{
    private static IMixinTransformer transformer;

    public static void premain(String args, Instrumentation instrumentation) throws Exception
    {
        MixinBootstrap.init();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/MANIFEST.MF")))
        {
            try (InputStream in = url.openStream())
            {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null)
                {
                    for (String config : configs.split(","))
                    {
                        Mixins.addConfiguration(config.trim());
                    }
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer()
        {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes)
            {
                if (name == null || name.matches("(java|javax|jdk|sun|com/sun|org/spongepowered|org/objectweb)/.*"))
                {
                    return null;
                }
                try
                {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                }
                catch (Throwable t)
                {
                    // the JVM drops what a transformer throws, so the failure is shown here
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }

    @Override
    public void offer(IMixinInternal internal)
    {
        if (internal instanceof IMixinTransformerFactory factory)
        {
            transformer = factory.createTransformer();
        }
        super.offer(internal);
    }

    @Override
    public String getName()
    {
        return "StandInForge";
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public IClassProvider getClassProvider()
    {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider()
    {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider()
    {
        return null;
    }

    @Override
    public IClassTracker getClassTracker()
    {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail()
    {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents()
    {
        return List.of(ClientSideAgent.class.getName());
    }

    @Override
    public IContainerHandle getPrimaryContainer()
    {
        return new ContainerHandleVirtual(getName());
    }

    @Override
    public InputStream getResourceAsStream(String name)
    {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    @Override
    public URL[] getClassPath()
    {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException
    {
        return Class.forName(name);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException
    {
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException
    {
        return findClass(name, initialize);
    }

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException
    {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException
    {
        return getClassNode(name, runTransformers, 0);
    }

    /**
     * runTransformers is ignored here: the node always comes from the raw class file, unlike
     * Forge's launcher, which can return the class as other transformers left it.
     */
    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException
    {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class"))
        {
            if (in == null)
            {
                throw new ClassNotFoundException(name);
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }
}
