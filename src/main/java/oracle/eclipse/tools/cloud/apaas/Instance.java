/*
 * Jackson bean for one entry of an Application's instances or message list; name, status, memory
 * and URL are plain strings copied from the JSON, null when missing, with unknown properties
 * skipped.
 */
package oracle.eclipse.tools.cloud.apaas;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One running instance of an application.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Instance {

	private String name;
	private String status;
	private String memory;
	private String instanceURL;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getInstanceURL() {
		return instanceURL;
	}

	public void setInstanceURL(String instanceURL) {
		this.instanceURL = instanceURL;
	}
}
