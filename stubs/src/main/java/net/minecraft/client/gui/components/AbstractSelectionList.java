// Stand-in for Minecraft's AbstractSelectionList: a scrolling column of 36 px rows, one of them selected.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public abstract class AbstractSelectionList<E> extends AbstractWidget {
    protected final List<E> children = new ArrayList<>();
    private E selected;
    private double scrollAmount;

    protected AbstractSelectionList() {
        super(0, 0, 0, 0, Component.literal(""));
    }

    public List<E> children() {
        return children;
    }

    public E getSelected() {
        return selected;
    }

    public void setSelected(E entry) {
        selected = entry;
    }

    public void setScrollAmount(double scrollAmount) {
        // This clamps only below, at 0; the game's list also clamps to its maximum scroll.
        this.scrollAmount = Math.max(0, scrollAmount);
    }

    public int getRowTop(int index) {
        return y + 4 - (int) scrollAmount + index * 36;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(String.format("List @%d,%d %dx%d", x, y, width, height));
        for (int i = 0; i < children.size(); i++) {
            out.append(String.format("%n    %d. %s%s", i + 1, children.get(i), children.get(i) == selected ? "  (selected)" : ""));
        }
        return out.toString();
    }
}
