// Stand-in for Mod Menu's API: the `modmenu` entrypoint that hands Mod Menu the mod's config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
