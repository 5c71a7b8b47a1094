// Stand-in for the Bukkit API of a Minecraft server: the kinds of item the plug-in uses.
package org.bukkit;

public enum Material {
	AIR, ENCHANTED_BOOK, POTION
}
