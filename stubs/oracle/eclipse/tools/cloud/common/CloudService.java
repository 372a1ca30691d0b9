// Stand-in for the Oracle cloud core plug-in: a service of a cloud connection.
package oracle.eclipse.tools.cloud.common;

import oracle.eclipse.tools.cloud.CloudConnection;

public interface CloudService {

	String getName();

	CloudConnection connection();
}
