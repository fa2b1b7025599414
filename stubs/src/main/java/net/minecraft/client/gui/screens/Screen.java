// Stand-in for Minecraft's Screen: holds its widgets and lays them out again on every init.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    /**
     * One list serves both drawing and input here; the game's Screen keeps separate renderables
     * and children lists.
     */
    public final List<AbstractWidget> renderables = new ArrayList<>();
    protected final Component title;
    public int width;
    public int height;
    protected Minecraft minecraft;
    protected Font font;

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        repositionElements();
    }

    protected void repositionElements() {
        clearWidgets();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    protected void removeWidget(AbstractWidget widget) {
        renderables.remove(widget);
    }

    protected void clearWidgets() {
        renderables.clear();
    }

    public Font getFont() {
        return font;
    }

    public Component getTitle() {
        return title;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void tick() {
    }

    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
    }
}
