// Stand-in for the Oracle cloud core plug-in: a Database Cloud service.
package oracle.eclipse.tools.cloud.db;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.common.CloudService;

public class DBaasServiceDesc implements CloudService {

	private final CloudConnection connection;
	private final String name;

	public DBaasServiceDesc(CloudConnection connection, String name) {
		this.connection = connection;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CloudConnection connection() {
		return connection;
	}
}
