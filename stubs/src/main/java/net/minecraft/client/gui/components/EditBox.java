// Stand-in for Minecraft's EditBox: a text field that never holds more than its max length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setValue(value);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setValue(String value) {
        // This only truncates; the game's EditBox also runs its filter and calls its responder on
        // a change.
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("EditBox \"%s\"%s @%d,%d %dx%d", value, hint == null ? "" : " hint " + hint, x, y, width, height);
    }
}
