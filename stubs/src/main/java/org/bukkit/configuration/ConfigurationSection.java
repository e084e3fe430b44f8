// Stand-in for the Bukkit API's ConfigurationSection: nested maps read and written by dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<String,Object> map;

	public ConfigurationSection(Map<String,Object> map){
		this.map = map;
	}

	public Object get(String path){
		Object value = map;
		for(String key : path.split("\\.")){
			if(!(value instanceof Map)){
				return null;
			}
			value = ((Map<?,?>) value).get(key);
		}
		return value;
	}

	/** Any value that is set, as text. */
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path){
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public List<?> getList(String path){
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	@SuppressWarnings("unchecked")
	public ConfigurationSection getConfigurationSection(String path){
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<String,Object>) value) : null;
	}

	/** The keys of this section's own level. */
	public Set<String> getKeys(boolean deep){
		// The deep argument is ignored; Bukkit also returns nested paths when it is true.
		return map.keySet();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String,Object> section = map;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				section.put(keys[i], new LinkedHashMap<String,Object>());
			}
			section = (Map<String,Object>) section.get(keys[i]);
		}
		// A null value is stored as null here, whereas Bukkit removes the key.
		section.put(keys[keys.length - 1], value);
	}
}
