// Stand-in for the Bukkit API of a Minecraft server: the colour and format codes of chat and item names.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), DARK_AQUA('3'), LIGHT_PURPLE('d'), BLUE('9'), RED('c'), BOLD('l'), UNDERLINE('n');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}
}
