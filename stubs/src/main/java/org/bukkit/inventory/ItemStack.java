// Stand-in for the Bukkit API's ItemStack: type, data value, enchantments and meta.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final short durability;
	private final Map<Enchantment,Integer> enchantments = new EnumMap<Enchantment,Integer>(Enchantment.class);
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type, int amount, short damage){
		this.type = type;
		this.durability = damage;
	}

	public Material getType(){
		return type;
	}

	public short getDurability(){
		return durability;
	}

	public void addUnsafeEnchantment(Enchantment ench, int level){
		enchantments.put(ench, level);
	}

	public ItemMeta getItemMeta(){
		return meta;
	}

	public boolean setItemMeta(ItemMeta itemMeta){
		meta = itemMeta;
		return true;
	}

	/** MATERIAL:data name, a mark if it glows, then the lore lines. */
	public String toString(){
		return type + ":" + durability + " " + meta.getDisplayName() + (enchantments.isEmpty() ? "" : " (glows)")
				+ " | " + (meta.getLore() == null ? "" : String.join(" / ", meta.getLore()));
	}
}
