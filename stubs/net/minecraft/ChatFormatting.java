// Stand-in for Minecraft's ChatFormatting: the colours the mod names, each written into text as its § code.
package net.minecraft;

public enum ChatFormatting {
    YELLOW('e'), GOLD('6'), WHITE('f'), GRAY('7'), RED('c'), GREEN('a');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
