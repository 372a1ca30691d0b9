// Stand-in for the Oracle cloud core plug-in: a connection to the cloud, its profile and its services.
package oracle.eclipse.tools.cloud;

import oracle.eclipse.tools.cloud.profile.ICloudProfile;

public class CloudConnection {

	private final ICloudProfile profile;
	private final CloudServices services;

	public CloudConnection(ICloudProfile profile) {
		this.profile = profile;
		this.services = new CloudServices(this);
	}

	public ICloudProfile profile() {
		return profile;
	}

	public CloudServices services() {
		return services;
	}
}
