// Stand-in for the Bukkit API: the world a location lies in.
package org.bukkit;

public interface World {
}
