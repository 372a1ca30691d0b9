/*
 * Plain bean for one entry of DeploymentJson's services list: identifier, type, name, username and
 * password are strings, null until set, with no logic beyond get and set.
 */
package oracle.eclipse.tools.cloud.apaas;

/**
 * One service binding of a deployment.
 */
public class Service {

	private String identifier;
	private String type;
	private String name;
	private String username;
	private String password;

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
