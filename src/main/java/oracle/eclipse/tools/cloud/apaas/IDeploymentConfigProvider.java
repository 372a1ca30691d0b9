package oracle.eclipse.tools.cloud.apaas;

import org.eclipse.core.resources.IProject;

/**
 * Gives the deployment.json text (memory, instances, environment, services) with which a project
 * is deployed; null when there is none.
 */
public interface IDeploymentConfigProvider {

	String getDeploymentConfig(IProject project);
}
