package net.minecraft;

import java.util.Optional;

/** Stand-in for Minecraft's ServerMetadata (class_2926): description, players, version, favicon, secure chat. */
public record class_2926(class_2561 comp_1273, Optional<?> comp_1274, Optional<?> comp_1275, Optional<?> comp_1276,
        boolean comp_1277) {
}
