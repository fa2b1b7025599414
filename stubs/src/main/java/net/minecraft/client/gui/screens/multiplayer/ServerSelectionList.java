// Stand-in for Minecraft's ServerSelectionList: one entry per saved server, each with move arrows on its icon.
package net.minecraft.client.gui.screens.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

public class ServerSelectionList extends AbstractSelectionList<ServerSelectionList.OnlineServerEntry> {
    private final JoinMultiplayerScreen screen;
    private final List<OnlineServerEntry> onlineServers = new ArrayList<>();

    public ServerSelectionList(JoinMultiplayerScreen screen) {
        this.screen = screen;
    }

    public void updateOnlineServers(ServerList servers) {
        onlineServers.clear();
        for (int i = 0; i < servers.size(); i++) {
            onlineServers.add(new OnlineServerEntry(screen, servers.get(i)));
        }
        refreshEntries();
    }

    private void refreshEntries() {
        children.clear();
        // Only saved servers are listed; the game's list also adds the LAN header and any LAN
        // servers found.
        children.addAll(onlineServers);
        if (!children.contains(getSelected())) setSelected(null);
    }

    public class OnlineServerEntry {
        private final JoinMultiplayerScreen screen;
        private final ServerData serverData;

        public OnlineServerEntry(JoinMultiplayerScreen screen, ServerData serverData) {
            this.screen = screen;
            this.serverData = serverData;
        }

        public ServerData getServerData() {
            return serverData;
        }

        /** Selects the entry; on the left 32 px, the top half moves it up and the bottom half down. */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            int index = ServerSelectionList.this.children().indexOf(this);
            ServerSelectionList.this.setSelected(this);
            double relativeY = mouseY - getRowTop(index);
            // Here the whole 32 px icon moves the entry; in the game only the icon's left half
            // shows the arrows, and the right half joins the server.
            if (mouseX - getX() < 32) {
                if (relativeY < 16 && index > 0) {
                    swap(index, index - 1);
                } else if (relativeY >= 16 && index < screen.getServers().size() - 1) {
                    swap(index, index + 1);
                }
            }
            return true;
        }

        private void swap(int from, int to) {
            screen.getServers().swap(from, to);
            updateOnlineServers(screen.getServers());
            setSelected(children().get(to));
        }

        @Override
        public String toString() {
            return serverData.name + "  " + serverData.ip;
        }
    }
}
