// Stand-in for Minecraft's ChatFormatting: only what palladiumcosmos uses, with plain behaviour.
package net.minecraft;

/** Chat colours and formats; a text's colour is one of them, bold and italic add to it. */
public enum ChatFormatting {
    AQUA, BLUE, BOLD(false), DARK_GRAY, DARK_GREEN, DARK_PURPLE, DARK_RED, GOLD, GRAY, GREEN, ITALIC(false),
    LIGHT_PURPLE, RED, YELLOW;

    private final boolean color;

    ChatFormatting() {
        this(true);
    }

    ChatFormatting(boolean color) {
        this.color = color;
    }

    public boolean isColor() {
        return color;
    }
}
