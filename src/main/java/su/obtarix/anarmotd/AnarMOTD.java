/*
 * Loads the MOTD configuration when the dedicated server initializes, reloads it once the server
 * has started and after each successful data pack reload, and publishes it through the static
 * config field.
 */
package su.obtarix.anarmotd;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnarMOTD implements DedicatedServerModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("AnarMOTD");
    /**
     * Replaced as a whole on every reload rather than changed in place, and null until
     * onInitializeServer runs.
     */
    public static MotdConfig config;

    @Override
    public void onInitializeServer() {
        config = MotdConfig.load();
        ServerLifecycleEvents.SERVER_STARTED.register(server -> reloadConfig());
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resourceManager, success) -> {
            if (success) reloadConfig();
        });
    }

    private void reloadConfig() {
        config = MotdConfig.load();
        LOGGER.info("Loaded {} MOTD entries", config.motdCount());
    }
}
