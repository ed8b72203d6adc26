// Stand-in for Bukkit's Sound: the one config.yml names.
package org.bukkit;

public enum Sound { BLOCK_CHEST_OPEN }
