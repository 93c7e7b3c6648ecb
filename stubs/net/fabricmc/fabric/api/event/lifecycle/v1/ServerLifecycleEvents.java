package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

/** Stand-in for Fabric API's server lifecycle events that the mod listens to. */
public final class ServerLifecycleEvents {

    public static final Event<ServerStarted> SERVER_STARTED = new Event<>(listeners -> server ->
            listeners.forEach(listener -> listener.onServerStarted(server)));

    public static final Event<EndDataPackReload> END_DATA_PACK_RELOAD = new Event<>(listeners ->
            (server, resourceManager, success) ->
                    listeners.forEach(listener -> listener.endDataPackReload(server, resourceManager, success)));

    public interface ServerStarted {
        void onServerStarted(MinecraftServer server);
    }

    /** The resource manager is a plain Object here. */
    public interface EndDataPackReload {
        void endDataPackReload(MinecraftServer server, Object resourceManager, boolean success);
    }
}
