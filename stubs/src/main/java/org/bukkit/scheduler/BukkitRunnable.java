// Stand-in for the server API's BukkitRunnable (the real server API is not served here): a task that the server
// runs on a later tick.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable, BukkitTask {

    /**
     * Runs on the next tick.
     */
    public BukkitTask runTask(JavaPlugin plugin) {
        return runTaskLater(plugin, 1);
    }

    /**
     * Runs after the given number of ticks, at least one.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getServer().schedule(this, delay);
        return this;
    }

    @Override
    public void cancel() {
        Bukkit.getServer().cancel(this);
    }
}
