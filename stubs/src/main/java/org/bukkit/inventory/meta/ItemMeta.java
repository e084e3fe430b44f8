// Stand-in for the Bukkit API's ItemMeta: display name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.inventory.ItemFlag;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public String getDisplayName(){
		return displayName;
	}

	public void setDisplayName(String name){
		displayName = name;
	}

	public List<String> getLore(){
		return lore;
	}

	public void setLore(List<String> lines){
		lore = lines;
	}

	/** Flags only hide parts of an item from a game client, and there is none here. */
	public void addItemFlags(ItemFlag... itemFlags){
	}
}
