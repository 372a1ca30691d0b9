// Stand-in for the Oracle cloud core plug-in: a service of a cloud connection.
package oracle.eclipse.tools.cloud.common;

import oracle.eclipse.tools.cloud.CloudConnection;

public abstract class CloudService {

	private final CloudConnection connection;
	private final String name;

	protected CloudService(CloudConnection connection, String name) {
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
