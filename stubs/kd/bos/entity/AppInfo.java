/*
 * Stand-in for the host's app: its id and database route.
 */
package kd.bos.entity;

public class AppInfo {
	private final String id;
	private final String dbRoute;

	public AppInfo(String id, String dbRoute) {
		this.id = id;
		this.dbRoute = dbRoute;
	}

	public String getId() {
		return id;
	}

	public String getDbRoute() {
		return dbRoute;
	}
}
