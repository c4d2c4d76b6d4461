// Stand-in for the Bukkit API: colours written into a string as section-sign codes.
package org.bukkit;

public enum ChatColor {
	RED( 'c' ), GREEN( 'a' );

	final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
