// Stand-in for Minecraft's Component: literal or translated text with one colour; translations come from
// assets/<namespace>/lang/en_us.json of the game and of each loaded mod.
package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import net.fabricmc.loader.Launcher;
import net.minecraft.ChatFormatting;

public class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;
    private ChatFormatting style;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public Component copy() {
        return new Component(text, translatable).withStyle(style);
    }

    public Component withStyle(ChatFormatting style) {
        this.style = style;
        return this;
    }

    public String getString() {
        // Lookups use en_us only, loaded once and never reloaded; the game uses the language
        // chosen in its options and falls back to en_us.
        return translatable ? language().getOrDefault(text, text) : text;
    }

    /** The text with its colour, as the game stand-in prints it. */
    @Override
    public String toString() {
        return getString() + (style == null ? "" : " {" + style.name() + "}");
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            load("minecraft");
            Launcher.modIds.forEach(Component::load);
        }
        return language;
    }

    private static void load(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            language.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() {}));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
