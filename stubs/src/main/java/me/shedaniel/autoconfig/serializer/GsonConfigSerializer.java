// Stand-in for AutoConfig's GsonConfigSerializer: the config as pretty JSON at <game dir>/config/<name>.json.
package me.shedaniel.autoconfig.serializer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import net.fabricmc.loader.Launcher;

public class GsonConfigSerializer<T extends ConfigData> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path file;
    private final Class<T> configClass;

    public GsonConfigSerializer(Config definition, Class<T> configClass) {
        this.file = Launcher.gameDir.resolve("config").resolve(definition.name() + ".json");
        this.configClass = configClass;
    }

    public void serialize(T config) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(config));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The saved config, or the class's defaults when there is no file yet. */
    public T deserialize() {
        try {
            return Files.exists(file) ? GSON.fromJson(Files.readString(file), configClass) : configClass.getDeclaredConstructor().newInstance();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
