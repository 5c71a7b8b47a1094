// Stand-in for the Bukkit API of a Minecraft server: whoever types a command.
package org.bukkit.command;

public interface CommandSender {
}
