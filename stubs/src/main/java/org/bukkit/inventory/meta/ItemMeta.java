// Stand-in for Bukkit's ItemMeta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

public class ItemMeta implements Cloneable {

    private String displayName;
    private List<String> lore;

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    /**
     * Keeps the given list itself; Bukkit copies the lore.
     */
    public void setLore(List<String> lore) { this.lore = lore; }

    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() { return Objects.toString(displayName, "") + " " + Objects.toString(lore, ""); }
}
