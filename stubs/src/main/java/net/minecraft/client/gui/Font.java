// Stand-in for Minecraft's Font: every character is 6 px wide and formatting codes take no room.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public int width(String text) {
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }
}
