/*
 * Registers the config class with AutoConfig through a Gson serializer at startup. It keeps the
 * loaded object in the static CONFIG field, where the client screens read and reassign it.
 */
package me.telmerio;

import me.telmerio.config.ModConfig;
import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Multiplayertabs implements ModInitializer {
    public static final String MOD_ID = "multiplayer-tabs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static ModConfig CONFIG;

    @Override
    public void onInitialize() {
        // Registration has to come first, because getConfigHolder needs the class to be registered
        // already.
        AutoConfig.register(ModConfig.class, GsonConfigSerializer::new);
        CONFIG = AutoConfig.getConfigHolder(ModConfig.class).getConfig();
        LOGGER.info("Multiplayer Tabs initialized!");
    }
}
