// Stand-in for WorldEdit's BukkitAdapter: a Bukkit location as a WorldEdit one.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public class BukkitAdapter {

    /**
     * Only the world name, unlike WorldEdit, which keeps the position too.
     */
    public static Location adapt(org.bukkit.Location location) { return new Location(location.getWorld().getName()); }
}
