// Stand-in for Minecraft's ChatFormatting: the colours the mod uses; the text form is the formatting code.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), WHITE('f');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
