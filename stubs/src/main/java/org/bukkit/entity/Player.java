// Stand-in for the Bukkit API of a Minecraft server: a player who has joined; what he would see is printed.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final List<String> permissions;
	private final Inventory inventory = new Inventory(InventoryType.PLAYER, 36, "Inventory");
	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();
	private Inventory openInventory;

	public Player(Server server, String name, String... permissions) {
		this.server = server;
		this.name = name;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	/**
	 * Only names given on join count; Bukkit also grants default and child permissions.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		print(message);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		show("opens", inventory);
	}

	/**
	 * Fires no close event, unlike Bukkit.
	 */
	public void closeInventory() {
		if (openInventory != null) {
			print("closes " + openInventory.getTitle());
			openInventory = null;
		}
	}

	public void updateInventory() {
		if (openInventory != null) {
			show("sees", openInventory);
		}
	}

	public Inventory getInventory() {
		return inventory;
	}

	// The stack in the held slot, slot 0, itself; an AIR stack when the hand is empty.
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public void addPotionEffect(PotionEffect effect) {
		effects.add(effect);
		print("receives " + effect);
	}

	// Clicks a raw slot: one of the open inventory, or past its last one of his own. Unless a listener cancels the click,
	// the player takes the stack in a slot of the open inventory.
	public void click(int slot) {
		if (openInventory == null) {
			print("has no inventory open");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(this, openInventory, slot);
		server.getPluginManager().callEvent(event);
		ItemStack item = event.getCurrentItem();
		if (!event.isCancelled() && item != null && slot < event.getInventory().getSize()) {
			event.getInventory().setItem(slot, null);
			inventory.addItem(item);
			print("takes " + item);
		}
	}

	public void show(String verb, Inventory shown) {
		print(verb + " " + shown.getTitle());
		for (int slot = 0; slot < shown.getSize(); slot++) {
			if (shown.getItem(slot) != null) {
				print("  slot " + slot + ": " + shown.getItem(slot));
			}
		}
	}

	private void print(String text) {
		server.print(name + ": " + text);
	}
}
