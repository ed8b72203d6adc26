// Stand-in for WorldGuard's RegionQuery: a location's regions are its world's global region.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import java.util.HashMap;

public class RegionQuery {

    private final RegionContainer container;

    RegionQuery(RegionContainer container) { this.container = container; }

    public ApplicableRegionSet getApplicableRegions(Location location) {
        // Only the world counts, unlike WorldGuard, which finds the regions at the position.
        return new ApplicableRegionSet(container.states.getOrDefault(location.getWorldName(), new HashMap<>()));
    }
}
