package net.minecraft.server;

import net.minecraft.class_2926;

/** Stand-in for Minecraft's server: it answers a status request with its own metadata. */
public class MinecraftServer {

    private final class_2926 metadata;

    public MinecraftServer(class_2926 metadata) {
        this.metadata = metadata;
    }

    public class_2926 method_3765() {
        return metadata;
    }
}
