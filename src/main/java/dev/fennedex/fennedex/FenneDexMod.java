/*
 * Common entry point that Fabric calls once at startup. It loads the configuration and then
 * registers network payloads, commands and link-manager event hooks, in that order.
 */
package dev.fennedex.fennedex;

import dev.fennedex.fennedex.command.FenneDexCommands;
import dev.fennedex.fennedex.config.FenneDexConfig;
import dev.fennedex.fennedex.network.CoopNetworking;
import dev.fennedex.fennedex.server.CoopLinkManager;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FenneDexMod implements ModInitializer {
    public static final String MOD_ID = "fennedex";
    /**
     * Log lines are tagged with this display name rather than with MOD_ID.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("Dual Drive");

    @Override
    public void onInitialize() {
        FenneDexConfig.load();
        CoopNetworking.register();
        FenneDexCommands.register();
        CoopLinkManager.registerEvents();
    }
}
