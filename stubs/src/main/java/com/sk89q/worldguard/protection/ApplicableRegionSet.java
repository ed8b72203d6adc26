// Stand-in for WorldGuard's ApplicableRegionSet: the flag states of the regions at a location.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import java.util.Map;

public class ApplicableRegionSet {

    private final Map<String, Boolean> states;

    public ApplicableRegionSet(Map<String, Boolean> states) { this.states = states; }

    /** True when every flag is allowed here, a flag's default where unset. */
    public boolean testState(LocalPlayer player, StateFlag... flags) {
        // The player is ignored here, unlike WorldGuard, which weighs region membership and
        // priority.
        for (StateFlag flag : flags) {
            if (!states.getOrDefault(flag.getName(), flag.getDefault())) {
                return false;
            }
        }
        return true;
    }
}
