// Stand-in for Bukkit's SkullMeta: the head's owner.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {

    private String owner;

    public boolean setOwningPlayer(Player player) { return setOwner(player.getName()); }

    /**
     * Always true here; Bukkit refuses names over 16 characters.
     */
    public boolean setOwner(String owner) {
        this.owner = owner;
        return true;
    }

    public String toString() { return super.toString() + " " + owner; }
}
