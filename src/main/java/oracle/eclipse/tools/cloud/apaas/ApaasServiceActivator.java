/*
 * Finds or creates the server adapter for an application container service. It first reuses an
 * existing server whose INSTANCE_ID and profile id both match. Otherwise it creates the runtime if
 * missing, creates and saves the server, marks it started and forces a fetch of the service's
 * applications. Ids are derived from the profile: identity domain "dom1" and service "myapp" give
 * instance id "dom1-myapp", and profile "p1" then gives server id "dom1-myapp-p1".
 */
package oracle.eclipse.tools.cloud.apaas;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasRuntime;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServer;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.RuntimeWorkingCopy;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerWorkingCopy;

public class ApaasServiceActivator {

	/**
	 * Returns the existing or new server, or null when a CoreException was logged.
	 */
	public static IServer createServer(ApaasServiceDesc svcDesc,
			IProgressMonitor monitor) {
		ICloudProfile profile = svcDesc.connection().profile();
		String identityDomain = profile.getIdentityDomain().content();
		String profileId = profile.getId().content();

		String instanceId = identityDomain + '-' + svcDesc.getName();

		// First, does the server adapter already exist for this instance?
		for (IServer s : ServerCore.getServers()) {
			String apaasId = s.getAttribute(
					"INSTANCE_ID", "");
			if (instanceId.equals(apaasId)) {
				String serverProfileId = s.getAttribute(
						"ATTR_CLOUD_PROFILE_ID", "");
				// The same instance reached through another profile is not reused, because both
				// attributes must match.
				if (serverProfileId.equals(profileId)) {
					return s;
				}
			}
		}
		try {
			// Next, we look to see if the runtime (needed by the server) exists
			IRuntime newRuntime = ServerCore.findRuntime(instanceId);
			if (newRuntime == null) {
				// Ok, not there neither, create the runtime
				RuntimeWorkingCopy rt = (RuntimeWorkingCopy) OracleApaasRuntime.RUNTIME_TYPE
						.createRuntime(instanceId, monitor);
				rt.setName(instanceId);
				rt.setAttribute("ATTR_CLOUD_PROFILE_ID",
						profileId);
				rt.setAttribute(
						"ATTR_CLOUD_SERVICE_NAME",
						svcDesc.getName());

				// No special runtime location is required, so use the
				// cloud plug-in's state location
				IPath cloudPluginStateLoc = CloudPlugin.getDefault()
						.getStateLocation();
				rt.setLocation(cloudPluginStateLoc);
				// The saved runtime, not the working copy, is what the server is created against
				// below.
				newRuntime = rt.save(true, monitor);
			}

			// Adding the profile id keeps server ids distinct when two profiles reach the same
			// instance.
			String serverId = instanceId + '-' + profileId;
			ServerWorkingCopy swc = (ServerWorkingCopy) OracleApaasServer.SERVER_TYPE
					.createServer(serverId, null, newRuntime, monitor);

			swc.setName("Application Container[" + instanceId + "]");
			swc.setAttribute("INSTANCE_ID",
					instanceId);
			swc.setAttribute("ATTR_CLOUD_PROFILE_ID",
					profileId);
			swc.setAttribute("auto-publish-setting", 1); // Disable auto-publish

			// After saving, the server is set to started through the internal Server class rather
			// than by a start operation, and the applications are then fetched.
			IServer server = swc.save(true, monitor);

			((Server) server)
					.setServerState(IServer.STATE_STARTED);
			// Force a fetch of the applications now
			svcDesc.getApplicationsFecther().fetch(true);
			return server;
		} catch (CoreException e) {
			// The error is logged and the method falls through to return null.
			CloudPlugin.log(e);
		}
		return null;
	}

}
