// Stand-in for Bukkit's ChatColor: turns alternate colour codes into section-sign codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        // The code letter keeps its case here; Bukkit lower-cases it.
        return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orxA-FK-ORX])", "\u00A7");
    }
}
