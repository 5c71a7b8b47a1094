// Stand-in for the Bukkit API of a Minecraft server: the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
