// Stand-in for the Bukkit API's YamlConfiguration: a YAML file read and written with SnakeYAML, keys as text.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends ConfigurationSection {
	private YamlConfiguration defaults;

	public YamlConfiguration(){
		super(new LinkedHashMap<String,Object>());
	}

	/** An empty configuration where the file is missing. */
	public static YamlConfiguration loadConfiguration(File file){
		if(!file.isFile()){
			return new YamlConfiguration();
		}
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			return loadConfiguration(reader);
		} catch (IOException e) {
			// Bukkit's loadConfiguration logs a read failure and returns an empty configuration;
			// this stub throws instead.
			throw new IllegalStateException(e);
		}
	}

	public static YamlConfiguration loadConfiguration(Reader reader){
		YamlConfiguration config = new YamlConfiguration();
		Object data = new Yaml().load(reader);
		if(data instanceof Map){
			config.map = text((Map<?,?>) data);
		}
		return config;
	}

	private static Map<String,Object> text(Map<?,?> data){
		Map<String,Object> map = new LinkedHashMap<String,Object>();
		for(Map.Entry<?,?> entry : data.entrySet()){
			Object value = entry.getValue();
			map.put(String.valueOf(entry.getKey()), value instanceof Map ? text((Map<?,?>) value) : value);
		}
		return map;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(map, writer);
		}
	}

	public void setDefaults(YamlConfiguration defaults){
		this.defaults = defaults;
	}

	/** This configuration stands for its own options. */
	public YamlConfiguration options(){
		return this;
	}

	/** Copies each default that is not set into this configuration. */
	public YamlConfiguration copyDefaults(boolean value){
		// Defaults are copied only once, when this is called; Bukkit's getters fall back to
		// defaults on every read, and copyDefaults only decides whether save writes them.
		if(value && defaults != null){
			copy(defaults.map, map);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	private static void copy(Map<String,Object> from, Map<String,Object> into){
		for(Map.Entry<String,Object> entry : from.entrySet()){
			Object value = into.get(entry.getKey());
			if(value == null){
				into.put(entry.getKey(), entry.getValue());
			} else if(value instanceof Map && entry.getValue() instanceof Map){
				copy((Map<String,Object>) entry.getValue(), (Map<String,Object>) value);
			}
		}
	}
}
