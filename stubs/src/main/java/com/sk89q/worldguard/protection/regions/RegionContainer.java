// Stand-in for WorldGuard's RegionContainer: one global region a world, with the flag states the console sets.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

public class RegionContainer {

    final Map<String, Map<String, Boolean>> states = new HashMap<>();

    public RegionQuery createQuery() { return new RegionQuery(this); }

    public void setState(String world, String flag, boolean allow) {
        states.computeIfAbsent(world, name -> new HashMap<>()).put(flag, allow);
    }
}
