// Stand-in for the Bukkit API of a Minecraft server: tasks that run a number of ticks later.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long tick;

	/**
	 * Returns no task id, unlike Bukkit's int.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.computeIfAbsent(tick + delay, due -> new ArrayList<Runnable>()).add(task);
	}

	// Goes from tick to tick, running the tasks due at each, until none is left.
	public void runTasks() {
		while (!tasks.isEmpty()) {
			Map.Entry<Long, List<Runnable>> due = tasks.pollFirstEntry();
			tick = Math.max(tick, due.getKey());
			for (Runnable task : due.getValue()) {
				task.run();
			}
		}
	}
}
