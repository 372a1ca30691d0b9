package oracle.eclipse.tools.cloud.apaas;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The deployment.json of an application: memory per instance, instance count, environment
 * variables and service bindings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeploymentJson {

	private String memory = "1G";
	private int instances = 1;
	private Map<String, String> environment = new LinkedHashMap<String, String>();
	private List<Service> services = new ArrayList<Service>();

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public int getInstances() {
		return instances;
	}

	public void setInstances(int instances) {
		this.instances = instances;
	}

	public Map<String, String> getEnvironment() {
		return environment;
	}

	public void setEnvironment(Map<String, String> environment) {
		this.environment = environment;
	}

	public List<Service> getServices() {
		return services;
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}

	/**
	 * Replaces the environment with the given entries; a null list leaves it as it is.
	 */
	public void updateEnvironment(List<KeyValue> list) {
		if (list == null) {
			return;
		}
		environment = new LinkedHashMap<String, String>();
		for (KeyValue kv : list) {
			environment.put(kv.getKey(), kv.getValue());
		}
	}
}
