package oracle.eclipse.tools.cloud.apaas.ui;

import oracle.eclipse.tools.cloud.apaas.IDeploymentConfigProvider;
import oracle.eclipse.tools.cloud.apaas.facets.DeploymentResource;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IServer;

/**
 * Gives the deployment.json of a project for one server, as saved by the deployment editor, or
 * its defaults.
 */
public class ApaasProjectDeploymentConfigProvider implements IDeploymentConfigProvider {

	private final IServer server;

	public ApaasProjectDeploymentConfigProvider(IServer server) {
		this.server = server;
	}

	public String getDeploymentConfig(IProject project) {
		return new DeploymentResource(project, server).getJsonText();
	}
}
