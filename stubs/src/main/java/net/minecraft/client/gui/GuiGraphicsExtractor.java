// Stand-in for Minecraft's GuiGraphicsExtractor: nothing is rendered; the text drawn is recorded so the game
// stand-in can print it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color) {
        drawn.add(String.format("text %s #%06X @%d,%d", text, color & 0xFFFFFF, x, y));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        // A plain fill has no text to record.
    }
}
