// Stand-in for WorldEdit's Location: only the world's name.
package com.sk89q.worldedit.util;

public class Location {

    private final String worldName;

    public Location(String worldName) { this.worldName = worldName; }

    public String getWorldName() { return worldName; }
}
