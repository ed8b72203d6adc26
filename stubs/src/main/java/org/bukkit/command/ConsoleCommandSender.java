// Stand-in for Bukkit's ConsoleCommandSender: the server console, which may do anything.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    public void sendMessage(String message) { Bukkit.getServer().out.println("[CONSOLE] " + message); }

    public String getName() { return "CONSOLE"; }

    public boolean hasPermission(String permission) { return true; }

    public boolean isOp() { return true; }

    public void setOp(boolean op) { }
}
