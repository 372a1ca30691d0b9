/*
 * Adapts objects for the tools' views: servers, InstanceLogs and JfrRecordings become a
 * RemoteDataSet, and facet install configs become their IProject. A server qualifies only if it
 * carries an INSTANCE_ID attribute. Its ATTR_CLOUD_PROFILE_ID attribute then selects the cloud
 * connection, and that connection's service descriptor supplies the applications fetcher that is
 * wrapped in the set. Any lookup that comes back null, and any other type or adaptable pair, ends
 * in null.
 */
package oracle.eclipse.tools.cloud.apaas;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.apaas.facets.IApaasFacetInstallConfig;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.weblogic.fetch.RemoteData;
import oracle.eclipse.tools.weblogic.fetch.RemoteDataSet;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.wst.server.core.IServer;

public class AdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptable, Class type) {
		if (type == RemoteDataSet.class) {
			if (adaptable instanceof IServer) {
				IServer server = (IServer) adaptable;
				String apaasInstanceId = server.getAttribute(
						"INSTANCE_ID", (String) null);
				// Servers without INSTANCE_ID fall through to null, so only servers created with
				// that attribute get a data set.
				if (apaasInstanceId != null) {

					// Get the profile for this server
					String profileId = server.getAttribute(
							"ATTR_CLOUD_PROFILE_ID", "");
					CloudConnection conn = OracleCloudTools
							.connection(profileId);
					if (conn != null) {
						// The descriptor is cast to ApaasServiceDesc, so the profile's service for
						// this server has to be of that kind.
						ApaasServiceDesc appSvc = (ApaasServiceDesc) conn
								.services().getServiceDesc(server);
						if (appSvc != null) {
							return new RemoteDataSet(new RemoteData[] { appSvc
									.getApplicationsFecther() });
						}
					}
				}
			} else if (adaptable instanceof InstanceLogs) {
				return new RemoteDataSet(new RemoteData[] { ((InstanceLogs) adaptable).fetcher });
			} else if (adaptable instanceof JfrRecordings) {
				return new RemoteDataSet(new RemoteData[] { ((JfrRecordings) adaptable).fetcher });
			}
		} else if (type == IProject.class) {
			if (adaptable instanceof IApaasFacetInstallConfig) {
				IApaasFacetInstallConfig cfg = (IApaasFacetInstallConfig) adaptable;
				// Returns the current content of the config's project value, which may itself be
				// null.
				return cfg.getProject().content();
			}
		}

		return null;
	}

	public Class[] getAdapterList() {
		// These are the only two types getAdapter answers for, so the two must stay in step.
		return new Class[] { RemoteDataSet.class, IProject.class };
	}
}
