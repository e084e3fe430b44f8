/*
 * Formats and sends chat messages with & colour codes translated. Player messages can carry a tag
 * built from FDaily's configured title, while console messages always use a fixed FDaily tag.
 */
package io.focus.fdaily;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class FormatUtil {
	
	private static String pluginName = FDaily.getTitle();
	
	private static String title = "&7[&3" + pluginName + "&7] ";
	
	public static void setTitle(String name){
		// Reads FDaily.getTitle() instead of the argument; setup assigns that title just before
		// calling.
		pluginName = FDaily.getTitle();
		title = "&7[&3" + pluginName + "&7] ";
	}
	
	
	
	public static void sendToConsole(String msg){
		Bukkit.getConsoleSender().sendMessage(c("&7[&3FDaily&7] &3"+msg));
	}
	
	public static void sendToAll(boolean haveTitle, String msg){
		for(Player p : Bukkit.getOnlinePlayers()){
			p.sendMessage(c((haveTitle ? title:"") +"&f"+msg));
		}
	}
	
	public static void sendToPlayer(Player p,boolean haveTitle, String msg){
			p.sendMessage(c((haveTitle ? title:"") +"&f"+msg));
	}
	
	public static String c(String msg){
		return ChatColor.translateAlternateColorCodes('&',msg);
	}
}
