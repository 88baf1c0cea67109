/** Stand-in for the Minecraft server: runs tasks as the server's ticks pass, in the order they were scheduled. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<BukkitTask> tasks = new ArrayList<>();
	private long tick;

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		// Plugin is ignored; Bukkit rejects a disabled plugin.
		return schedule(task, delay, 0);
	}

	public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(task, delay, period);
	}

	/** A delay below one tick runs in the next tick. */
	private BukkitTask schedule(Runnable task, long delay, long period) {
		BukkitTask t = new BukkitTask(task, tick + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	/** One server tick; a task's exception is printed, as the server logs it. */
	public void tick() {
		tick++;
		for (BukkitTask t : new ArrayList<>(tasks)) {
			if (t.isCancelled() || t.next > tick) continue;
			if (t.period > 0) t.next += t.period;
			else t.cancel();
			try {
				t.task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		tasks.removeIf(BukkitTask::isCancelled);
	}
}
