package me.telmerio.client.mixin;

import me.telmerio.Multiplayertabs;
import me.telmerio.client.CategoryFilterState;
import me.telmerio.config.ModConfig;
import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * When a server is deleted via Minecraft's built-in delete button while a
 * category tab is active, remove it only from the current category (not
 * from the master vanilla list). When "All" tab is active, the server is
 * dropped from every category and the original method then removes it
 * from the vanilla list.
 */
@Mixin(ServerList.class)
public class ServerListMixin {

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    private void onRemove(ServerData entry, CallbackInfo ci) {
        ModConfig config = Multiplayertabs.CONFIG;
        if (config == null) return;

        String filter = CategoryFilterState.getFilter();
        // With a category active, the server is only unassigned from it and the vanilla removal is
        // cancelled. The refresh request makes the screen's tick rebuild the tabs and list.
        if (filter != null) {
            config.unassignServer(filter, entry.ip);
            AutoConfig.getConfigHolder(ModConfig.class).save();
            CategoryFilterState.requestRefresh();
            ci.cancel();
        } else {
            // On All, the server leaves every category and the vanilla removal still runs.
            // List.remove drops only the first matching ip per category.
            for (ModConfig.CategoryEntry cat : config.categories) {
                cat.servers.remove(entry.ip);
            }
            AutoConfig.getConfigHolder(ModConfig.class).save();
        }
    }
}
