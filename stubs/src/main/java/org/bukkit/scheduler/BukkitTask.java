/** Stand-in for the Minecraft server: a scheduled task, run once or every period ticks. */
package org.bukkit.scheduler;

public class BukkitTask {

	final Runnable task;
	final long period;
	long next;
	private boolean cancelled;

	BukkitTask(Runnable task, long next, long period) {
		this.task = task;
		this.next = next;
		this.period = period;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}
}
