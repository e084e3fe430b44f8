// Stand-in for the Bukkit API's Sound: the sounds FDaily plays.
package org.bukkit;

public enum Sound {
	ITEM_SHIELD_BREAK, ENTITY_PLAYER_LEVELUP
}
