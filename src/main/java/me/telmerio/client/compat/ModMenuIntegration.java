/*
 * Gives Mod Menu a factory that builds the AutoConfig screen for ModConfig on top of the given
 * parent screen.
 */
package me.telmerio.client.compat;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.telmerio.config.ModConfig;
import me.shedaniel.autoconfig.AutoConfigClient;

import net.minecraft.client.gui.screens.Screen;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> AutoConfigClient.getConfigScreen(ModConfig.class, parent).get();
    }
}
