// Stand-in for the Bukkit API's Enchantment: the one FDaily adds for a glow.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL
}
