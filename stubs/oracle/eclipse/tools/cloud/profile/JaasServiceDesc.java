// Stand-in for the Oracle cloud core plug-in: a Java Cloud service.
package oracle.eclipse.tools.cloud.profile;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.common.CloudService;

public class JaasServiceDesc extends CloudService {

	public JaasServiceDesc(CloudConnection connection, String name) {
		super(connection, name);
	}
}
