// Stand-in for WorldGuard's core (a region plug-in not served here): one per server, with its regions and flags.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public class WorldGuard {

    private static WorldGuard instance;
    private final RegionContainer regionContainer = new RegionContainer();
    private final FlagRegistry flagRegistry = new FlagRegistry();

    /** Called by the stand-in server as it starts. */
    public static void start() { instance = new WorldGuard(); }

    /**
     * Null before start runs; WorldGuard's own getInstance always returns its instance.
     */
    public static WorldGuard getInstance() { return instance; }

    public WorldGuard getPlatform() { return this; }

    public RegionContainer getRegionContainer() { return regionContainer; }

    public FlagRegistry getFlagRegistry() { return flagRegistry; }
}
