package me.telmerio.client.mixin;

import java.util.List;

import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Exposes ServerSelectionList internals needed to filter entries by the
 * active category.
 */
@Mixin(ServerSelectionList.class)
public interface ServerSelectionListAccessor {

    /** All online-server entries currently in the list (one per vanilla server). */
    @Accessor("onlineServers")
    List<ServerSelectionList.OnlineServerEntry> getOnlineServers();

    /** Rebuilds the visible children from onlineServers. */
    @Invoker("refreshEntries")
    void invokeRefreshEntries();
}
