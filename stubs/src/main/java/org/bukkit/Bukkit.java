// Stand-in for Bukkit's static API: it hands each call on to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server server) { Bukkit.server = server; }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    /**
     * The owner is ignored; Bukkit makes it the inventory's holder.
     */
    public static Inventory createInventory(Player owner, int size, String title) { return new Inventory(size, title); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static ConsoleCommandSender getConsoleSender() { return server.getConsoleSender(); }

    /**
     * Fixed text; Bukkit reports the running server's version.
     */
    public static String getBukkitVersion() { return "1.20.4-R0.1-SNAPSHOT"; }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }
}
