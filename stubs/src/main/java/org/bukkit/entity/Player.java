// Stand-in for Bukkit's Player: an online player of the stand-in server, who prints what they see.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements HumanEntity, CommandSender {

    /** Permissions given to this player; ops have all. */
    public final Set<String> permissions = new HashSet<>();
    private final String name;
    private final World world;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private boolean sneaking;
    private Inventory openInventory;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    private static void print(String line) { Bukkit.getServer().out.println(line); }

    public String getName() { return name; }

    public void sendMessage(String message) { print("[" + name + "] " + message); }

    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world); }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    /**
     * Only prints here; location, volume and pitch are ignored, where Bukkit plays the sound to
     * the player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { print(name + " hears " + sound); }

    /**
     * Returns nothing, where Bukkit returns the opened InventoryView.
     */
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        print(name + " opens \"" + inventory.getTitle() + "\"");
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null && item.getType() != Material.AIR) {
                print("  " + i + ": " + item);
            }
        }
    }

    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            print(name + " closes the inventory");
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
        }
    }
}
