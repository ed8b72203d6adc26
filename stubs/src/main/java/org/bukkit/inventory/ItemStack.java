// Stand-in for Bukkit's ItemStack: a material and its meta, handed out as a copy.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public ItemStack(Material type, int amount, short damage) { this(type); }

    public Material getType() { return type; }

    public ItemMeta getItemMeta() { return meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        // The copy shares this meta object, while Bukkit's clone copies it.
        copy.meta = meta;
        return copy;
    }

    public String toString() { return type + " " + meta; }
}
