// Stand-in for WorldGuard's LocalPlayer: the global regions have no members, so it holds nothing.
package com.sk89q.worldguard;

public class LocalPlayer { }
