package net.fabricmc.api;

/** Stand-in for Fabric Loader's entrypoint of a mod on a dedicated server. */
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
