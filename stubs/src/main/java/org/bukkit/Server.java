// Stand-in for the Bukkit API of a Minecraft server: the server, which loads the plug-in, and its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final List<Player> players = new ArrayList<Player>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager(this);
	private Set<String> commands;
	private JavaPlugin plugin;

	public Server(PrintStream out) {
		this.out = out;
	}

	/*-------------------------------------------
	 * main
	 *   The console: loads the plug-in jar named by args[0], then takes a line at a time from standard input
	 *   and runs the tasks that fall due; at the end of input the plug-in is disabled.
	 *-------------------------------------------*/
	public static void main(String[] args) throws IOException, ReflectiveOperationException {
		Server server = new Server(System.out);
		server.loadPlugin(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.console(line.trim().split("\\s+"));
				server.runTasks();
			} catch (RuntimeException e) {
				server.print(e.toString());
			}
		}
		server.plugin.onDisable();
	}

	/*-------------------------------------------
	 * console
	 *   join NAME [PERMISSION ...] | quit NAME | NAME /COMMAND [ARG ...] | NAME click SLOT | NAME inventory
	 *-------------------------------------------*/
	private void console(String[] words) {
		if (words[0].equals("join")) {
			join(words[1], Arrays.copyOfRange(words, 2, words.length));
			return;
		}
		if (words[0].equals("quit")) {
			quit(getPlayer(words[1]));
			return;
		}
		Player player = getPlayer(words[0]);
		if (player == null) {
			print("No player named " + words[0]);
		} else if (words[1].startsWith("/")) {
			command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[1].equals("click")) {
			player.click(Integer.parseInt(words[2]));
		} else if (words[1].equals("inventory")) {
			player.show("has", player.getInventory());
		} else {
			print("Unknown console line");
		}
	}

	/*-------------------------------------------
	 * loadPlugin
	 *   Reads plugin.yml from the loader, creates its main class, hands it this server and enables it.
	 *-------------------------------------------*/
	@SuppressWarnings("unchecked")
	public void loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = ((Map<String, Object>) description.get("commands")).keySet();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this);
		plugin.onEnable();
		print(description.get("name") + " " + description.get("version") + " enabled");
	}

	public Player join(String name, String... permissions) {
		Player player = new Player(this, name, permissions);
		players.add(player);
		print(name + " joined");
		return player;
	}

	public void quit(Player player) {
		players.remove(player);
		print(player.getName() + " left");
	}

	// A command that plugin.yml declares, in any case, goes to the plug-in under its declared name.
	public void command(Player player, String label, String... args) {
		for (String name : commands) {
			if (name.equalsIgnoreCase(label)) {
				plugin.onCommand(player, new Command(name), label, args);
				return;
			}
		}
		player.sendMessage("Unknown command /" + label);
	}

	public void runTasks() {
		scheduler.runTasks();
	}

	/**
	 * The owner is ignored and the size goes unchecked here; Bukkit requires a multiple of 9.
	 */
	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(InventoryType.CHEST, size, title);
	}

	public Player[] getOnlinePlayers() {
		return players.toArray(new Player[0]);
	}

	/**
	 * Only an exact name, ignoring case; Bukkit's getPlayer also matches the start of a name.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Prints a line without its colour codes, on one line.
	public void print(String line) {
		out.println(line.replaceAll("\u00A7.", "").replace("\n", " "));
	}
}
