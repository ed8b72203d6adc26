// Stand-in for Bukkit's PluginDescriptionFile: the plug-in's plugin.yml.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public class PluginDescriptionFile {

    private final FileConfiguration yml;

    public PluginDescriptionFile(FileConfiguration yml) { this.yml = yml; }

    public String getVersion() { return yml.getString("version"); }
}
