// Stand-in for Minecraft's CommonComponents: the shared button labels.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");
    public static final Component GUI_BACK = Component.translatable("gui.back");
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
