// Stand-in for the Bukkit API's JavaPlugin: name, data folder, config.yml with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds a plug-in's name, server, folder and enabled state, loading config.yml lazily over the
 * jar's defaults.
 */
public abstract class JavaPlugin {
	private Server server;
	private String name;
	private File dataFolder;
	private boolean enabled;
	private YamlConfiguration config;

	/** Called by the server that loads the plug-in, before it is enabled. */
	public final void init(Server server, String name, File dataFolder){
		this.server = server;
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public final String getName(){
		return name;
	}

	public final Server getServer(){
		return server;
	}

	public final File getDataFolder(){
		return dataFolder;
	}

	public final boolean isEnabled(){
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public final void setEnabled(boolean enabled){
		if(this.enabled != enabled){
			this.enabled = enabled;
			if(enabled){
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public YamlConfiguration getConfig(){
		if(config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml");
		if(defaults != null){
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveConfig(){
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Failed saves print a stack trace here; Bukkit logs them through the plug-in's
			// logger.
			e.printStackTrace();
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}
}
