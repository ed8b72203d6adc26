// Stand-in for Bukkit's Material: the items config.yml names, and a few to give.
package org.bukkit;

public enum Material {
    AIR, BARRIER, PLAYER_HEAD, GRAY_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, DIAMOND_SWORD, SHIELD, BOW
}
