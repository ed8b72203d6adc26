// Stand-in for WorldGuard's StateFlag: a named allow/deny flag with a default.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {

    private final String name;
    private final boolean defaultValue;

    public StateFlag(String name, boolean defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public String getName() { return name; }

    /**
     * A boolean here; WorldGuard's getDefault gives a State, ALLOW or null.
     */
    public boolean getDefault() { return defaultValue; }
}
