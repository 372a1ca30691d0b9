// Stand-in for the Oracle cloud core plug-in: a Java Cloud service.
package oracle.eclipse.tools.cloud.profile;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.common.CloudService;

public class JaasServiceDesc implements CloudService {

	private final CloudConnection connection;
	private final String name;

	public JaasServiceDesc(CloudConnection connection, String name) {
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
