// Stand-in for Bukkit's PlayerInteractAtEntityEvent: a player right-clicks an entity.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Unlike Bukkit's, it extends no PlayerInteractEntityEvent and carries no clicked position.
 */
public class PlayerInteractAtEntityEvent {

    private final Player player;
    private final Entity rightClicked;
    private final EquipmentSlot hand;

    public PlayerInteractAtEntityEvent(Player player, Entity rightClicked, EquipmentSlot hand) {
        this.player = player;
        this.rightClicked = rightClicked;
        this.hand = hand;
    }

    public Player getPlayer() { return player; }

    public Entity getRightClicked() { return rightClicked; }

    public EquipmentSlot getHand() { return hand; }
}
