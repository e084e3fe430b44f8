// Stand-in for the Bukkit API's ItemFlag: the flags FDaily sets.
package org.bukkit.inventory;

public enum ItemFlag {
	HIDE_ATTRIBUTES, HIDE_ENCHANTS
}
