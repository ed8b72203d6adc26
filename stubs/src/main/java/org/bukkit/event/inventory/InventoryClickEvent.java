// Stand-in for Bukkit's InventoryClickEvent: a player's click on a raw slot of the open view (the GUI's slots, then the player's).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * Not an Event subclass here, unlike Bukkit's, which extends InventoryInteractEvent.
 */
public class InventoryClickEvent {

    private final HumanEntity whoClicked;
    private final int rawSlot;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity whoClicked, int rawSlot) {
        this.whoClicked = whoClicked;
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() { return whoClicked; }

    public int getRawSlot() { return rawSlot; }

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
