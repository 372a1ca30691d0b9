// Stand-in for the Oracle cloud core plug-in: an Application Container Cloud service, with its
// applications fetcher.
package oracle.eclipse.tools.cloud.profile;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApplicationsFetcher;
import oracle.eclipse.tools.cloud.common.CloudService;

public class ApaasServiceDesc extends CloudService {

	private ApplicationsFetcher fetcher;

	public ApaasServiceDesc(CloudConnection connection, String name) {
		super(connection, name);
	}

	public synchronized ApplicationsFetcher getApplicationsFecther() {
		if (fetcher == null) {
			fetcher = new ApplicationsFetcher(this);
		}
		return fetcher;
	}
}
