// Stand-in for the Bukkit API's Player: what it sees and hears is printed as "[name] ...".
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
	private final String name;
	private final UUID uniqueId;
	private final Location location = new Location();
	private boolean op;
	private InventoryView view;

	public Player(String name, UUID uniqueId){
		this.name = name;
		this.uniqueId = uniqueId;
	}

	public String getName(){
		return name;
	}

	public UUID getUniqueId(){
		return uniqueId;
	}

	public Location getLocation(){
		return location;
	}

	public void setOp(boolean value){
		op = value;
	}

	/** An op has every permission. */
	public boolean hasPermission(String name){
		// Non-ops get no permission here, whereas Bukkit grants anyone a permission whose default
		// is true.
		return op;
	}

	public void sendMessage(String message){
		Server.log("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		Server.log("[" + name + "] sound " + sound);
	}

	public InventoryView openInventory(Inventory inventory){
		view = new InventoryView(inventory);
		Server.log("[" + name + "] opens " + inventory.getTitle());
		for(int slot = 0; slot < inventory.getSize(); slot++){
			if(inventory.getItem(slot) != null){
				Server.log(slot + " " + inventory.getItem(slot));
			}
		}
		return view;
	}

	public InventoryView getOpenInventory(){
		// Null until an inventory is opened; Bukkit always returns a view.
		return view;
	}
}
