// Stand-in for the Bukkit API: a server-list ping, whose MOTD handlers may change.
package org.bukkit.event.server;

public class ServerListPingEvent {

	public String motd;

	public ServerListPingEvent(String motd) {
		this.motd = motd;
	}

	public void setMotd(String motd) {
		this.motd = motd;
	}

}
