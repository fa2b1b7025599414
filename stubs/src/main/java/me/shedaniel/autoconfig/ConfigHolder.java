// Stand-in for AutoConfig's ConfigHolder: the one loaded config object of a class and the serializer that saves it.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

public class ConfigHolder<T extends ConfigData> {
    private final GsonConfigSerializer<T> serializer;
    private final T config;

    ConfigHolder(GsonConfigSerializer<T> serializer) {
        this.serializer = serializer;
        this.config = serializer.deserialize();
        // Writes the defaults when the file is missing.
        save();
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        serializer.serialize(config);
    }
}
