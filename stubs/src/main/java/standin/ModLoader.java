// Stand-in for the game's mod loader (the loader cannot be had here). It sets the physical side, applies
// the mixins that META-INF/neoforge.mods.toml names by calling their @Inject methods where the game's
// stand-ins ask for them (no other weaving), builds the @Mod class with a mod bus and posts the mod bus
// registration events.
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModLoader {
    private record Injector(Class<?> target, String method, String at, Object mixin, Method hook) {}

    private static final List<Injector> INJECTORS = new ArrayList<>();

    /** The mod bus the mod was built with. */
    public static IEventBus modBus;
    /** The GUI layers the mod registered, in drawing order; none on a dedicated server. */
    public static final List<GuiLayer> LAYERS = new ArrayList<>();

    private ModLoader() {}

    public static void load(Dist dist, Class<?> modClass) throws Exception {
        FMLEnvironment.dist = dist;
        ClassLoader loader = modClass.getClassLoader();
        Config mods;
        try (InputStream in = loader.getResourceAsStream("META-INF/neoforge.mods.toml")) {
            mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        List<Config> mixinConfigs = mods.getOrElse("mixins", List.of());
        for (Config entry : mixinConfigs) {
            try (InputStream in = loader.getResourceAsStream(entry.<String>get("config"))) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement name : json.getAsJsonArray("mixins")) {
                    apply(Class.forName(json.get("package").getAsString() + "." + name.getAsString(), true, loader));
                }
            }
        }
        modBus = BusBuilder.builder().build();
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        if (dist.isClient()) LAYERS.addAll(modBus.post(new RegisterGuiLayersEvent()).layers);
    }

    /** Runs every @Inject method that targets this method of target's class at this point. */
    public static void inject(Object target, String method, String at, CallbackInfoReturnable<?> cir, Object... args) {
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = cir;
        for (Injector injector : INJECTORS) {
            if (injector.target.isInstance(target) && injector.method.equals(method) && injector.at.equals(at)) {
                try {
                    injector.hook.invoke(injector.mixin, withCallback);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("mixin " + injector.hook + " failed", e);
                }
            }
        }
    }

    private static void apply(Class<?> mixin) throws Exception {
        Class<?> target = mixinTarget(mixin);
        Constructor<?> constructor = mixin.getDeclaredConstructor();
        constructor.setAccessible(true);
        // Hooks run on this separate instance, made with the mixin's no-argument constructor,
        // whereas real Mixin merges them into the target class so that this is the target object.
        Object instance = constructor.newInstance();
        for (Method hook : mixin.getDeclaredMethods()) {
            Inject inject = hook.getAnnotation(Inject.class);
            if (inject == null) continue;
            hook.setAccessible(true);
            for (String method : inject.method()) {
                // Only At.value is kept, so target, ordinal and shift are ignored here, unlike
                // Mixin, which uses them to pick the exact injection point.
                for (At at : inject.at()) INJECTORS.add(new Injector(target, method, at.value(), instance, hook));
            }
        }
    }

    /** @Mixin stays in the class file only, so its target is read from the bytes. */
    private static Class<?> mixinTarget(Class<?> mixin) throws Exception {
        Type[] target = new Type[1];
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    if (!descriptor.equals(Type.getDescriptor(Mixin.class))) return null;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return "value".equals(name) ? this : null;
                        }

                        @Override
                        public void visit(String name, Object value) {
                            target[0] = (Type) value;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return Class.forName(target[0].getClassName(), true, mixin.getClassLoader());
    }
}
