/*
 * Client entry point that only logs a message when the client side of the mod starts.
 */
package me.telmerio.client;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiplayertabsClient implements ClientModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("multiplayer-tabs-client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Multiplayer Tabs client initialized!");
    }
}
