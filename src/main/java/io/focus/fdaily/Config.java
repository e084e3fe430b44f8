package io.focus.fdaily;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * The YAML file <name>.yml in the plugin's data folder plus folder, read when made and written by
 * savedata().
 */
public class Config {
	
	private File file;
	private YamlConfiguration config;
	
	public Config(String folder, String name){
		file = new File(Bukkit.getPluginManager().getPlugin("FDaily").getDataFolder() + folder, name + ".yml");
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public String getString(String path){
		return config.getString(path);
	}
	
	/**
	 * Null where the path holds nothing.
	 */
	@SuppressWarnings("unchecked")
	public List<String> getList(String path){
		return (List<String>) config.getList(path);
	}
	
	public void set(String path, Object value){
		config.set(path, value);
	}
	
	public void savedata(){
		try {
			config.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
