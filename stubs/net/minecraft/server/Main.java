package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2561;
import net.minecraft.class_2926;

import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for the dedicated server with Fabric Loader and Mixin: starts the mods that fabric.mod.json
 * registers, passes each status request through their mixins' handlers, and reads the console.
 */
public final class Main {

    private static final Map<Method, Object> HANDLERS = new HashMap<>();

    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer(new class_2926(class_2561.method_43470("A Minecraft Server"),
                Optional.empty(), Optional.empty(), Optional.empty(), false));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            switch (line.trim()) {
                case "ping" -> System.out.println(status(server).comp_1273());
                case "reload" -> ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(server, null, true);
                case "stop" -> {
                    return;
                }
                default -> System.out.println("Commands: ping, reload, stop");
            }
        }
    }

    /**
     * Fabric also applies the mixin config's common mixins list and runs main entrypoints; this
     * reads only the server arrays and expects plain string entries.
     */
    public static void loadMods() throws Exception {
        JsonObject mod = read("fabric.mod.json");
        for (JsonElement configName : mod.getAsJsonArray("mixins")) {
            JsonObject config = read(configName.getAsString());
            for (JsonElement name : config.getAsJsonArray("server")) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                Object instance = instantiate(mixin);
                for (Method handler : mixin.getDeclaredMethods()) {
                    if (handler.isAnnotationPresent(Inject.class) && handler.trySetAccessible()) {
                        HANDLERS.put(handler, instance);
                    }
                }
            }
        }
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("server")) {
            ((DedicatedServerModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                    .onInitializeServer();
        }
    }

    public static class_2926 status(MinecraftServer server) throws Exception {
        CallbackInfoReturnable<class_2926> cir = new CallbackInfoReturnable<>("method_3765", true, server.method_3765());
        for (Map.Entry<Method, Object> handler : HANDLERS.entrySet()) handler.getKey().invoke(handler.getValue(), cir);
        return cir.getReturnValue();
    }

    private static JsonObject read(String resource) throws Exception {
        try (var reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream(resource))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A mixin is abstract: an empty subclass, defined beside it, carries its handlers. */
    private static Object instantiate(Class<?> mixin) throws Exception {
        String superName = mixin.getName().replace('.', '/');
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Applied", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        return MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray())
                .getConstructor().newInstance();
    }
}
