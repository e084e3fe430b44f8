// Stand-in for the Bukkit API's InventoryClickEvent: a click on a slot of the top inventory of a view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Player who;
	private final InventoryView view;
	private final int slot;
	private boolean cancelled;

	public InventoryClickEvent(Player who, InventoryView view, int slot){
		this.who = who;
		this.view = view;
		this.slot = slot;
	}

	public Player getWhoClicked(){
		return who;
	}

	public InventoryView getView(){
		return view;
	}

	public Inventory getClickedInventory(){
		// Always the top inventory here; Bukkit gives the bottom one, or null, for clicks
		// elsewhere.
		return view.getTopInventory();
	}

	public int getSlot(){
		return slot;
	}

	public ItemStack getCurrentItem(){
		return getClickedInventory().getItem(slot);
	}

	public void setCurrentItem(ItemStack item){
		getClickedInventory().setItem(slot, item);
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
