// Stand-in for the Bukkit API of a Minecraft server: a titled row of slots that hold item stacks.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final InventoryType type;
	private final String title;
	private final ItemStack[] items;

	public Inventory(InventoryType type, int size, String title) {
		this.type = type;
		this.title = title;
		this.items = new ItemStack[size];
	}

	public InventoryType getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public int firstEmpty() {
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] == null) {
				return slot;
			}
		}
		return -1;
	}

	// Puts each stack into the first empty slot; a stack that finds none is left out.
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			int slot = firstEmpty();
			if (slot >= 0) {
				items[slot] = stack;
			}
		}
	}
}
