/*
 * Replaces & colour codes with Minecraft's section sign, so "&cClose" becomes "§cClose".
 */
package io.github.lordalia.PlayerInfo.Utils;

import org.bukkit.ChatColor;

public class StringUtils {

    public static String colorizeString(String text){
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
