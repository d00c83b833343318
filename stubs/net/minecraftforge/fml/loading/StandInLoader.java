// Stand-in for Forge's mod loader and dedicated server start: finds the mod named in
// META-INF/mods.toml, constructs it, registers its event subscribers, fires the registry, config,
// setup and creative tab events, and starts the server.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.machiavelli.minecolonytax.besiege.BesiegeManager;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class StandInLoader
{
    private static final String MOD = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER = Type.getDescriptor(Mod.EventBusSubscriber.class);

    private static MinecraftServer server;
    private static String modId;
    private static Object mod;
    private static FMLJavaModLoadingContext context;
    private static final Map<ResourceKey<CreativeModeTab>, List<Item>> TAB_CONTENTS = new LinkedHashMap<>();

    public static void main(String[] args) throws Exception
    {
        start();
        System.out.println("Loaded mod " + modId + ": " + mod.getClass().getName());
        ForgeRegistries.ITEMS.getEntries().forEach((id, item) -> {
            if (id.startsWith(modId + ":"))
            {
                System.out.println("Item " + id + " (stack size " + item.m_41459_() + ")");
            }
        });
        TAB_CONTENTS.forEach((tab, items) -> {
            if (!items.isEmpty())
            {
                System.out.println("Tab " + tab.location() + ": " + items.stream().map(StandInLoader::itemId).toList());
            }
        });
        for (ModConfig config : context.getConfigs())
        {
            System.out.println("Config " + configFile(config) + ":");
            for (ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues())
            {
                System.out.println("  " + value.getPath() + " = " + value.get());
            }
        }
        System.out.println("Server started with " + server.m_129783_().m_46472_().location());
    }

    private static String itemId(Item item)
    {
        return ForgeRegistries.ITEMS.getEntries().entrySet().stream().filter(e -> e.getValue() == item).map(Map.Entry::getKey).findFirst().orElse("?");
    }

    private static Path configFile(ModConfig config)
    {
        // Every config type is kept in the config folder here; Forge keeps SERVER configs in the
        // world's serverconfig folder and loads them when a server starts.
        return Path.of("config", config.getFileName());
    }

    /**
     * Loads the mod once and starts the server; later calls answer the same server.
     */
    public static synchronized MinecraftServer start() throws Exception
    {
        if (server != null)
        {
            return server;
        }
        URL modsToml = ClassLoader.getSystemResource("META-INF/mods.toml");
        try (InputStreamReader reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8))
        {
            List<Config> mods = TomlFormat.instance().createParser().parse(reader).get("mods");
            // Only the first mods entry is loaded; Forge loads every mod the file lists.
            modId = mods.get(0).get("modId");
        }
        String modClass = null;
        List<ClassNode> subscribers = new ArrayList<>();
        for (ClassNode node : scanClasses(modsToml))
        {
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations)
            {
                if (annotation.desc.equals(MOD) && modId.equals(value(annotation, "value")))
                {
                    modClass = node.name.replace('/', '.');
                }
                // A subscriber that leaves modid unset is skipped, since ASM lists only values
                // that were set; Forge assigns such a class to the mod it belongs to.
                if (annotation.desc.equals(SUBSCRIBER) && modId.equals(value(annotation, "modid")))
                {
                    subscribers.add(node);
                }
            }
        }
        if (modClass == null)
        {
            throw new IllegalStateException("No @Mod class for " + modId);
        }
        context = new FMLJavaModLoadingContext(modId);
        mod = Class.forName(modClass).getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
        IEventBus modBus = context.getModEventBus();
        for (ClassNode node : subscribers)
        {
            AnnotationNode annotation = node.visibleAnnotations.stream().filter(a -> a.desc.equals(SUBSCRIBER)).findFirst().orElseThrow();
            String[] bus = (String[]) value(annotation, "bus");
            (bus != null && bus[1].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(node.name.replace('/', '.')));
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL)
        {
            modBus.post(new RegisterEvent(registry));
        }
        for (ModConfig config : context.getConfigs())
        {
            Files.createDirectories(configFile(config).getParent());
            config.getSpec().load(configFile(config));
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        // Fired once at start, for three tabs; Forge fires it for every tab each time tab contents
        // are built.
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL)
        {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            TAB_CONTENTS.put(tab, event.getEntries());
        }
        server = new MinecraftServer();
        BesiegeManager.init(server);
        return server;
    }

    /**
     * The items each creative tab was given.
     */
    public static List<Item> getTabContents(ResourceKey<CreativeModeTab> tab)
    {
        return TAB_CONTENTS.get(tab);
    }

    /**
     * The config files changed: each is read again and the mod told.
     */
    public static void reloadConfigs()
    {
        for (ModConfig config : context.getConfigs())
        {
            config.getSpec().load(configFile(config));
            context.getModEventBus().post(new ModConfigEvent.Reloading(config));
        }
    }

    private static Object value(AnnotationNode annotation, String name)
    {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2)
        {
            if (annotation.values.get(i).equals(name))
            {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    /**
     * Reads, without loading them, the classes beside the mod's mods.toml, in its jar or folder.
     */
    private static List<ClassNode> scanClasses(URL modsToml) throws Exception
    {
        List<ClassNode> nodes = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar"))
        {
            try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile())
            {
                for (var entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList())
                {
                    nodes.add(read(jar.getInputStream(entry)));
                }
            }
        }
        else
        {
            try (Stream<Path> files = Files.walk(Path.of(modsToml.toURI()).getParent().getParent()))
            {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList())
                {
                    nodes.add(read(Files.newInputStream(file)));
                }
            }
        }
        return nodes;
    }

    private static ClassNode read(InputStream in) throws IOException
    {
        try (in)
        {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }
}
