// Stand-in for the Bukkit API of a Minecraft server: the base potions, with their data values.
package org.bukkit.potion;

public enum PotionType {
	FIRE_RESISTANCE(3), STRENGTH(9);

	private final int damageValue;

	PotionType(int damageValue) {
		this.damageValue = damageValue;
	}

	public int getDamageValue() {
		return damageValue;
	}

	static PotionType byDamageValue(int damageValue) {
		for (PotionType type : values()) {
			if (type.damageValue == damageValue) {
				return type;
			}
		}
		return null;
	}
}
