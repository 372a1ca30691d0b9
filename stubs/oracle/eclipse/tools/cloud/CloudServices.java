// Stand-in for the Oracle cloud core plug-in: the services of a connection, added by the host.
package oracle.eclipse.tools.cloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.eclipse.tools.cloud.common.CloudService;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Runtime;

public class CloudServices {

	private final CloudConnection connection;
	private final List<CloudService> services = new CopyOnWriteArrayList<>();

	public CloudServices(CloudConnection connection) {
		this.connection = connection;
	}

	public void add(CloudService service) {
		services.add(service);
	}

	public boolean available() {
		return true;
	}

	public List<CloudService> content() {
		return services;
	}

	/** The service named by the ATTR_CLOUD_SERVICE_NAME of the server's runtime. */
	public CloudService getServiceDesc(IServer server) {
		IRuntime runtime = server.getRuntime();
		String name = runtime == null ? null : ((Runtime) runtime).getAttribute("ATTR_CLOUD_SERVICE_NAME", (String) null);
		for (CloudService service : services) {
			if (service.getName().equals(name)) {
				return service;
			}
		}
		return null;
	}
}
