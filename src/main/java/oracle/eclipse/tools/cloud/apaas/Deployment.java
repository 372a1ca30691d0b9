/*
 * Jackson bean for the running deployment object inside an Application; its four strings are set
 * from the same-named JSON properties, stay null when absent, and unknown properties are skipped.
 */
package oracle.eclipse.tools.cloud.apaas;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The running deployment of an application; Environment is the runtime (java, node).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Deployment {

	private String deploymentId;
	private String deploymentStatus;
	private String deploymentURL;
	private String environment;

	public String getDeploymentId() {
		return deploymentId;
	}

	public void setDeploymentId(String deploymentId) {
		this.deploymentId = deploymentId;
	}

	public String getDeploymentStatus() {
		return deploymentStatus;
	}

	public void setDeploymentStatus(String deploymentStatus) {
		this.deploymentStatus = deploymentStatus;
	}

	public String getDeploymentURL() {
		return deploymentURL;
	}

	public void setDeploymentURL(String deploymentURL) {
		this.deploymentURL = deploymentURL;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}
}
