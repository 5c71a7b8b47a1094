// Stand-in for the Bukkit API of a Minecraft server: a potion as the data value of a POTION stack.
package org.bukkit.potion;

import org.bukkit.inventory.ItemStack;

public class Potion {
	private static final int SPLASH = 16384;
	private PotionType type;
	private boolean splash;

	// Reads a data value: the potion type in its low four bits, the splash flag in bit 14.
	public Potion(int damage) {
		this.type = PotionType.byDamageValue(damage & 15);
		this.splash = (damage & SPLASH) != 0;
	}

	public Potion(PotionType type) {
		this.type = type;
	}

	public void setType(PotionType type) {
		this.type = type;
	}

	public void setSplash(boolean splash) {
		this.splash = splash;
	}

	public void apply(ItemStack item) {
		item.setDurability((short) (type.getDamageValue() | (splash ? SPLASH : 0)));
	}

	public String toString() {
		return (splash ? "splash " : "drinking ") + type;
	}
}
