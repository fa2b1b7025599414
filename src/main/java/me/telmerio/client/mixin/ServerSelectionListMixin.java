package me.telmerio.client.mixin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.telmerio.Multiplayertabs;
import me.telmerio.client.CategoryFilterState;
import me.telmerio.config.ModConfig;

import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After the vanilla method populates onlineServers with all servers, filter
 * the list in-place so only members of the active category are kept, in the
 * category's order, then refresh the visible children. The vanilla list
 * assembly runs first so we don't need to duplicate it.
 */
@Mixin(ServerSelectionList.class)
public class ServerSelectionListMixin {

    @Inject(method = "updateOnlineServers", at = @At("RETURN"))
    private void afterUpdateOnlineServers(CallbackInfo ci) {
        String filter = CategoryFilterState.getFilter();
        // Without a filter, or with an unknown category name, the full vanilla list is left as
        // built.
        if (filter == null) return;

        ModConfig config = Multiplayertabs.CONFIG;
        if (config == null) return;

        ModConfig.CategoryEntry category = config.getCategory(filter);
        if (category == null) return;

        ServerSelectionListAccessor accessor = (ServerSelectionListAccessor) this;
        List<ServerSelectionList.OnlineServerEntry> onlineServers = accessor.getOnlineServers();

        // Entries are keyed by ip; if two entries share an ip, the later one wins.
        Map<String, ServerSelectionList.OnlineServerEntry> entriesByIp = new HashMap<>();
        for (ServerSelectionList.OnlineServerEntry onlineEntry : onlineServers) {
            ServerData serverData = onlineEntry.getServerData();
            if (serverData != null) {
                entriesByIp.put(serverData.ip, onlineEntry);
            }
        }

        List<ServerSelectionList.OnlineServerEntry> filteredEntries = new ArrayList<>();
        // The output follows the category's order. Category ips with no matching entry are
        // skipped, and a repeated ip adds the same entry twice.
        for (String ip : category.servers) {
            ServerSelectionList.OnlineServerEntry onlineEntry = entriesByIp.get(ip);
            if (onlineEntry != null) {
                filteredEntries.add(onlineEntry);
            }
        }

        // The field list is changed in place so the list itself sees the filter, then the visible
        // children are rebuilt from it.
        onlineServers.clear();
        onlineServers.addAll(filteredEntries);
        accessor.invokeRefreshEntries();
    }
}
