// Bukkit API stand-in.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit also has BLACK, BOLD, RESET and others, absent here.
     */
    DARK_GREEN('2'), DARK_AQUA('3'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String stripColor(String input) {
        return input.replaceAll("(?i)§[0-9a-fk-orx]", "");
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=(?i)[0-9a-fk-orx])", "§");
    }
}
