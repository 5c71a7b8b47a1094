// Stand-in for the Bukkit API of a Minecraft server: a player clicks a slot of the inventory he has open, or of his own below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Player whoClicked;
	private final Inventory inventory;
	private final Inventory clicked;
	private final int rawSlot;
	private boolean cancelled;

	// A raw slot past the last of the open inventory is a slot of the player's own inventory, counted on from there.
	public InventoryClickEvent(Player whoClicked, Inventory inventory, int rawSlot) {
		this.whoClicked = whoClicked;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		this.clicked = rawSlot < inventory.getSize() ? inventory : whoClicked.getInventory();
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getInventory() {
		return inventory;
	}

	// The slot in the inventory clicked, the open one or the player's own.
	public int getSlot() {
		// Here raw minus size; Bukkit maps slots 9-35 first, hotbar last.
		return clicked == inventory ? rawSlot : rawSlot - inventory.getSize();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return clicked.getItem(getSlot());
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
