// Stand-in for the Oracle cloud core plug-in: a Database Cloud service.
package oracle.eclipse.tools.cloud.db;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.common.CloudService;

public class DBaasServiceDesc extends CloudService {

	public DBaasServiceDesc(CloudConnection connection, String name) {
		super(connection, name);
	}
}
