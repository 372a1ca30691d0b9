// Stand-in for the Oracle cloud core plug-in: the open cloud connections, kept in memory and added by the
// host; debug mode from the system property oracle.cloud.debug.
package oracle.eclipse.tools.cloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.wst.server.core.IServer;

public class OracleCloudTools {

	private static final List<CloudConnection> CONNECTIONS = new CopyOnWriteArrayList<>();

	public static void addConnection(CloudConnection connection) {
		CONNECTIONS.add(connection);
	}

	public static List<CloudConnection> connections() {
		return CONNECTIONS;
	}

	public static CloudConnection connection(String profileId) {
		for (CloudConnection connection : CONNECTIONS) {
			if (connection.profile().getId().content().equals(profileId)) {
				return connection;
			}
		}
		return null;
	}

	public static CloudConnection connection(IServer server) {
		return connection(server.getAttribute("ATTR_CLOUD_PROFILE_ID", ""));
	}

	public static boolean isDebugMode() {
		return Boolean.getBoolean("oracle.cloud.debug");
	}
}
