// Stand-in for Minecraft's JoinMultiplayerScreen: the saved servers, Delete for the selected one, and Back.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    private final Screen lastScreen;
    private ServerSelectionList serverSelectionList;
    private ServerList servers;
    private Button deleteButton;
    private Button backButton;

    public JoinMultiplayerScreen(Screen lastScreen) {
        super(Component.translatable("multiplayer.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void init() {
        if (servers == null) {
            servers = new ServerList(minecraft);
            servers.load();
            serverSelectionList = new ServerSelectionList(this);
            serverSelectionList.updateOnlineServers(servers);
        }
        addRenderableWidget(serverSelectionList);
        deleteButton = addRenderableWidget(Button.builder(Component.translatable("selectServer.delete"), b -> deleteSelected()).build());
        backButton = addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose()).build());
        arrange();
    }

    @Override
    protected void repositionElements() {
        arrange();
    }

    private void arrange() {
        serverSelectionList.setWidth(width);
        serverSelectionList.setY(32);
        serverSelectionList.setHeight(height - 96);
        deleteButton.setX(width / 2 - 154);
        backButton.setX(width / 2 + 4);
        deleteButton.setY(height - 28);
        backButton.setY(height - 28);
    }

    /**
     * This removes the server at once; in the game, Delete first asks in a ConfirmScreen and stays
     * inactive while nothing is selected.
     */
    private void deleteSelected() {
        ServerSelectionList.OnlineServerEntry selected = serverSelectionList.getSelected();
        if (selected == null) return;
        servers.remove(selected.getServerData());
        servers.save();
        serverSelectionList.setSelected(null);
        serverSelectionList.updateOnlineServers(servers);
    }

    @Override
    public void tick() {
        // The game pings its servers here; the stand-in has no network.
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }

    public ServerList getServers() {
        return servers;
    }
}
