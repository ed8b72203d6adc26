// Stand-in for WorldGuard's FlagRegistry: registered flags by name.
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.HashMap;
import java.util.Map;

public class FlagRegistry {

    private final Map<String, StateFlag> flags = new HashMap<>();

    /**
     * A repeated name replaces the old flag here; WorldGuard throws FlagConflictException.
     */
    public void register(StateFlag flag) { flags.put(flag.getName(), flag); }
}
