/*
 * Makes server entries behave consistently while a category filter is active. Two redirects
 * replace ServerList.size() in extractContent and mouseClicked with the number of entries actually
 * shown. The swap hook reorders servers inside the active category's saved list instead of the
 * vanilla list, then saves the config and rebuilds the filtered entries. Without a filter, vanilla
 * behaviour runs unchanged.
 */
package me.telmerio.client.mixin;

import java.util.Collections;
import java.util.List;

import me.telmerio.Multiplayertabs;
import me.telmerio.client.CategoryFilterState;
import me.telmerio.config.ModConfig;
import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerSelectionList.OnlineServerEntry.class)
public abstract class OnlineServerEntryMixin {

    @Shadow @Final private JoinMultiplayerScreen screen;
    @Shadow @Final private ServerData serverData;
    // Synthetic reference to the enclosing list; shadowed by its real name
    @Shadow @Final ServerSelectionList this$0;

    /**
     * require = 0 keeps the mixin applying if extractContent has no such call; the mouseClicked
     * redirect has no such allowance and must match.
     */
    @Redirect(
        method = "extractContent",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ServerList;size()I"),
        require = 0
    )
    private int redirectRenderServerCount(ServerList instance) {
        return this.getEffectiveServerCount(instance);
    }

    @Redirect(
        method = "mouseClicked",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ServerList;size()I")
    )
    private int redirectMouseServerCount(ServerList instance) {
        return this.getEffectiveServerCount(instance);
    }

    @Inject(method = "swap", at = @At("HEAD"), cancellable = true)
    private void swapWithinCategory(int targetIndex, int dropIndex, CallbackInfo ci) {
        String filter = CategoryFilterState.getFilter();
        // Without a filter, or when the filter names an unknown category, the vanilla swap runs on
        // the full list.
        if (filter == null) return;

        ModConfig config = Multiplayertabs.CONFIG;
        if (config == null) return;

        ModConfig.CategoryEntry category = config.getCategory(filter);
        if (category == null) return;

        List<ServerSelectionList.OnlineServerEntry> onlineServers =
            ((ServerSelectionListAccessor) this.this$0).getOnlineServers();

        // Indexes outside the filtered list cancel the swap, so nothing moves.
        if (targetIndex < 0 || dropIndex < 0 || targetIndex >= onlineServers.size() || dropIndex >= onlineServers.size()) {
            ci.cancel();
            return;
        }

        ServerData targetServerData = onlineServers.get(dropIndex).getServerData();
        if (targetServerData == null) {
            ci.cancel();
            return;
        }

        // Positions are looked up by address in the category list, and indexOf finds only the
        // first match; for example, servers [a, b, c] with c dropped onto a become [c, b, a].
        int sourceIndex = category.servers.indexOf(this.serverData.ip);
        int destinationIndex = category.servers.indexOf(targetServerData.ip);
        if (sourceIndex < 0 || destinationIndex < 0) {
            ci.cancel();
            return;
        }

        Collections.swap(category.servers, sourceIndex, destinationIndex);
        AutoConfig.getConfigHolder(ModConfig.class).save();
        // Rebuilding through updateOnlineServers re-runs the filter so the new order appears; the
        // vanilla server list itself is not reordered.
        this.this$0.updateOnlineServers(this.screen.getServers());
        this.this$0.setScrollAmount(0);
        ci.cancel();
    }

    private int getEffectiveServerCount(ServerList instance) {
        String filter = CategoryFilterState.getFilter();
        if (filter == null) {
            return instance.size();
        }

        // While a filter is active, the count is the number of entries left after filtering, so
        // the vanilla index checks work against what is shown.
        return ((ServerSelectionListAccessor) this.this$0).getOnlineServers().size();
    }
}
