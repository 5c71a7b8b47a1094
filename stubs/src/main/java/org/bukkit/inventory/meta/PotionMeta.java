// Stand-in for the Bukkit API of a Minecraft server: the effects of a potion stack.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionMeta extends ItemMeta {
	private PotionEffectType mainEffect;
	private List<PotionEffect> customEffects = new ArrayList<PotionEffect>();

	/**
	 * Takes any type; Bukkit moves only one already added.
	 */
	public void setMainEffect(PotionEffectType type) {
		mainEffect = type;
	}

	// Adds the effect; one of the same type already there is replaced only when overwrite is set.
	public void addCustomEffect(PotionEffect effect, boolean overwrite) {
		for (int n = 0; n < customEffects.size(); n++) {
			if (customEffects.get(n).getType() == effect.getType()) {
				if (overwrite) {
					customEffects.set(n, effect);
				}
				return;
			}
		}
		customEffects.add(effect);
	}

	public PotionMeta clone() {
		PotionMeta copy = (PotionMeta) super.clone();
		copy.customEffects = new ArrayList<PotionEffect>(customEffects);
		return copy;
	}

	public String toString() {
		return super.toString() + " main effect " + mainEffect + " effects " + customEffects;
	}
}
