// Stand-in for the Bukkit API's Material: the materials FDaily uses.
package org.bukkit;

public enum Material {
	WOOL, STAINED_GLASS_PANE;

	public static Material getMaterial(String name){
		return valueOf(name);
	}
}
