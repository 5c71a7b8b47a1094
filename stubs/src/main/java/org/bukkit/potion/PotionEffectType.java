// Stand-in for the Bukkit API of a Minecraft server: the effects a potion or a player can have.
package org.bukkit.potion;

public enum PotionEffectType {
	BLINDNESS, CONFUSION, DAMAGE_RESISTANCE, FAST_DIGGING, FIRE_RESISTANCE, HARM, HEAL, HUNGER, INCREASE_DAMAGE, INVISIBILITY,
	JUMP, NIGHT_VISION, POISON, REGENERATION, SLOW, SLOW_DIGGING, SPEED, WATER_BREATHING, WEAKNESS, WITHER;

	public static PotionEffectType getByName(String name) {
		for (PotionEffectType type : values()) {
			// Exact case here; Bukkit ignores case.
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
