// Stand-in for the Oracle cloud core plug-in: an Application Container Cloud service, with its
// applications fetcher.
package oracle.eclipse.tools.cloud.profile;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApplicationsFetcher;
import oracle.eclipse.tools.cloud.common.CloudService;

public class ApaasServiceDesc implements CloudService {

	private final CloudConnection connection;
	private final String name;
	private ApplicationsFetcher fetcher;

	public ApaasServiceDesc(CloudConnection connection, String name) {
		this.connection = connection;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CloudConnection connection() {
		return connection;
	}

	public synchronized ApplicationsFetcher getApplicationsFecther() {
		if (fetcher == null) {
			fetcher = new ApplicationsFetcher(this);
		}
		return fetcher;
	}
}
