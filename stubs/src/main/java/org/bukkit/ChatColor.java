// Stand-in for the Bukkit API's chat colour codes.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	/** Turns altColorChar followed by a colour or format code into the section sign code. */
	public static String translateAlternateColorCodes(char altColorChar, String text){
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}

	public static String stripColor(String text){
		return text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
