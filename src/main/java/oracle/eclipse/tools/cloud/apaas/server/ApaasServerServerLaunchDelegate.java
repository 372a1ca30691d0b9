package oracle.eclipse.tools.cloud.apaas.server;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerUtil;

/**
 * Launches by connecting to the cloud service instead of starting a local process.
 */
public class ApaasServerServerLaunchDelegate extends LaunchConfigurationDelegate {

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.debug.core.model.LaunchConfigurationDelegate#launch(org.eclipse.debug.core.ILaunchConfiguration,
	 * java.lang.String, org.eclipse.debug.core.ILaunch, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		// Connect to the cloud server, then
		// just wait for the server to change state to started.
		IServer server = ServerUtil.getServer(configuration);
		if (server == null)
			throw new CoreException(CloudPlugin.createErrorStatus("Server instance is invalid", null));
		// Assumes the server adapts to OracleApaasServerBehaviour.
		OracleApaasServerBehaviour serverBehavior = server
				.getAdapter(OracleApaasServerBehaviour.class);
		serverBehavior.connectToCloudServer(launch, mode, monitor);
		// Polls once a second for up to 30 seconds. The launch returns normally even if the server
		// never reaches STATE_STARTED.
		int retry = 30;

		while (retry > 0) {
			if (server.getServerState() == IServer.STATE_STARTED)
				break;
			try {
				Thread.sleep(1000);
				retry--;
			} catch (InterruptedException e) {
				// interrupted: retry without counting this attempt
			}
		}
	}
}
