// Stand-in for Minecraft's ServerList: the saved servers, kept as JSON in servers.dat in the game folder.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> serverList = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        // This file is written as JSON, but the game's servers.dat is an NBT file, so neither
        // reads the other's.
        this.file = minecraft.gameDirectory.resolve("servers.dat");
    }

    public void load() {
        serverList.clear();
        try {
            if (Files.exists(file)) serverList.addAll(List.of(new Gson().fromJson(Files.readString(file), ServerData[].class)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        try {
            Files.writeString(file, new Gson().toJson(serverList));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ServerData get(int index) {
        return serverList.get(index);
    }

    public void remove(ServerData data) {
        serverList.remove(data);
    }

    public void add(ServerData data, boolean hidden) {
        // Hidden servers are one-off direct connections, which the saved list does not keep.
        if (!hidden) serverList.add(data);
    }

    public int size() {
        return serverList.size();
    }

    public void swap(int first, int second) {
        Collections.swap(serverList, first, second);
        save();
    }
}
