package de.cynotor.graveheads;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * A boss bar that guides a player to a target. It updates every tick on its own task, while the
 * player is in the target's world; its title and progress come from the NaviMessage.
 */
public class NaviBossBar {

	/**
	 * barscale is the distance between player and target when the target was last set.
	 */
	public interface NaviMessage {
		boolean showHeightArrows(double distance_to_target, double reachrange, double barscale, Location target);

		boolean showDirectionArrows(double distance_to_target, double reachrange, double barscale, Location target);

		String getMessage(double distance_to_target, double reachrange, double barscale, Location target);

		double getBarProgress(double distance, double reachrange, double barscale, Location target);
	}

	// arrows for the target straight ahead, then each 45 degrees further to the right
	private static final String[] ARROWS = {"\u2191", "\u2197", "\u2192", "\u2198", "\u2193", "\u2199", "\u2190", "\u2196"};

	private Player player;
	private Location target;
	private BossBar bar;
	private BukkitTask task;
	private NaviMessage message;
	private double reachRange = 0;
	private double barScale;
	private int windDown = -1;

	public NaviBossBar(Player player, Location target, BarColor color, BarStyle style, BarFlag[] flags) {
		this.player = player;
		bar = Bukkit.createBossBar("", color, style, flags);
		bar.addPlayer(player);
		setTargetLocation(target);
		// The first update runs on the next tick, then one runs every tick, so the NaviMessage
		// must be set before then.
		task = Bukkit.getScheduler().runTaskTimer(GraveHeads.main, this::update, 1L, 1L);
	}

	public void setTargetLocation(Location target) {
		this.target = target;
		// Bukkit's distance throws IllegalArgumentException if the player is in another world than
		// the target.
		barScale = player.getLocation().distance(target);
	}

	public void setReachRange(double reachRange) {
		this.reachRange = reachRange;
	}

	public void setNaviMessage(NaviMessage message) {
		this.message = message;
	}

	/**
	 * Keeps updating, but no longer shows the bar.
	 */
	public void hide() {
		bar.setVisible(false);
	}

	/**
	 * Lets the bar wind down, still updating, for 20 ticks, then removes it.
	 */
	public void stop() {
		// Only the first call counts; later calls do not restart the count.
		if(windDown < 0) windDown = 20;
	}

	/**
	 * Takes the bar from the player and ends its updates at once.
	 */
	public void removeAll() {
		bar.removeAll();
		task.cancel();
	}

	private void update() {
		// This is reached after the 20 updates that stop allows; -1 never counts down.
		if(windDown == 0) {
			removeAll();
			return;
		}
		if(windDown > 0) windDown--;

		Location ploc = player.getLocation();
		// In another world the bar keeps its last title and progress.
		if(!ploc.getWorld().equals(target.getWorld())) return;
		double distance = ploc.distance(target);

		String title = message.getMessage(distance, reachRange, barScale, target);
		if(message.showDirectionArrows(distance, reachRange, barScale, target)) {
			// This is the yaw the player would need to face the target: 0 towards +Z and 90
			// towards -X, as Minecraft counts yaw.
			double yawToTarget = Math.toDegrees(Math.atan2(ploc.getX() - target.getX(), target.getZ() - ploc.getZ()));
			// The turn is counted in 45-degree steps: a target yaw of 90 and a player yaw of 0
			// give 2, the arrow to the right. floorMod maps negative turns into 0 to 7.
			int turn = (int) Math.round((yawToTarget - ploc.getYaw()) / 45.0d);
			title = ARROWS[Math.floorMod(turn, 8)] + " " + title;
		}
		if(message.showHeightArrows(distance, reachRange, barScale, target)) {
			double height = target.getY() - ploc.getY();
			if(height > reachRange) title += " \u25b2";
			if(height < -reachRange) title += " \u25bc";
		}
		bar.setTitle(title);
		// Bukkit's setProgress rejects values outside 0 to 1.
		bar.setProgress(Math.max(0.0d, Math.min(1.0d, message.getBarProgress(distance, reachRange, barScale, target))));
	}
}
