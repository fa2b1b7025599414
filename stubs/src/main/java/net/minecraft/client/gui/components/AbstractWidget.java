// Stand-in for Minecraft's AbstractWidget: a labelled rectangle on a screen that can be clicked.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * This takes no mouse position, unlike the game's onClick, which is told where the click
     * landed.
     */
    public void onClick() {
    }

    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    /** How the game stand-in prints the widget. */
    @Override
    public String toString() {
        return String.format("%s %s @%d,%d %dx%d", getClass().getSimpleName(), message, x, y, width, height);
    }
}
