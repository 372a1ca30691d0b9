/*
 * Sapphire model of a deployment with three read-only string properties. Each is declared as a
 * ValueProperty constant with a matching getter and setter. DeploymentURL is a plain string here,
 * unlike the URL-typed properties of IApplication.
 */
package oracle.eclipse.tools.cloud.apaas;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IDeployment extends Element {

	ElementType TYPE = new ElementType(IDeployment.class);

	@Label(standard = "deployment id")
	@ReadOnly
	ValueProperty PROP_DEPLOYMENT_ID = new ValueProperty(TYPE, "DeploymentId");

	void setDeploymentId(String deploymentId);

	Value<String> getDeploymentId();

	@Label(standard = "deployment status")
	@ReadOnly
	ValueProperty PROP_DEPLOYMENT_STATUS = new ValueProperty(TYPE, "DeploymentStatus");

	void setDeploymentStatus(String deploymentStatus);

	Value<String> getDeploymentStatus();

	@Label(standard = "deployment URL")
	@ReadOnly
	ValueProperty PROP_DEPLOYMENT_URL = new ValueProperty(TYPE, "DeploymentURL");

	void setDeploymentURL(String deploymentURL);

	Value<String> getDeploymentURL();
}
