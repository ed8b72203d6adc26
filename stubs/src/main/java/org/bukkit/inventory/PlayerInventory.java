// Stand-in for Bukkit's PlayerInventory: slots 0-35 (0 held), 36-39 boots to helmet, 40 off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {

    public PlayerInventory() { super(41, "Inventory"); }

    private ItemStack orAir(int slot) {
        ItemStack item = getItem(slot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public ItemStack getBoots() { return getItem(36); }

    public ItemStack getLeggings() { return getItem(37); }

    public ItemStack getChestplate() { return getItem(38); }

    public ItemStack getHelmet() { return getItem(39); }

    /**
     * Always slot 0; Bukkit reads the currently held hotbar slot.
     */
    public ItemStack getItemInMainHand() { return orAir(0); }

    public ItemStack getItemInOffHand() { return orAir(40); }

    public ItemStack getItemInHand() { return getItemInMainHand(); }
}
