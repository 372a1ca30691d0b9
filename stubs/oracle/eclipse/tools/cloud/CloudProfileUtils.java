// Stand-in for the Oracle cloud core plug-in: finds the server runtime of a connection and service.
package oracle.eclipse.tools.cloud;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.Runtime;

public class CloudProfileUtils {

	public static IRuntime findServerRuntimeForProfile(String profileId, String serviceName) {
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			Runtime rt = (Runtime) runtime;
			if (rt.getAttribute("ATTR_CLOUD_PROFILE_ID", "").equals(profileId)
					&& rt.getAttribute("ATTR_CLOUD_SERVICE_NAME", "").equals(serviceName)) {
				return runtime;
			}
		}
		return null;
	}
}
