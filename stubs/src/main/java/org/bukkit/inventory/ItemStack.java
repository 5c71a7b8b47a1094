// Stand-in for the Bukkit API of a Minecraft server: a stack of items, its data value and its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;

public class ItemStack {
	private final Material type;
	private final int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		// AIR gets a meta here; Bukkit returns null for it.
		this.meta = type == Material.POTION ? new PotionMeta() : new ItemMeta();
	}

	public Material getType() {
		return type;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	// A copy: a change to it reaches the stack only through setItemMeta.
	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}

	public String toString() {
		return amount + " " + type + (type == Material.POTION ? " " + new Potion(durability) : "") + meta;
	}
}
