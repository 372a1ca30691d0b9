// Stand-in for the WTP server framework of the IDE host: a module type (id and version).
package org.eclipse.wst.server.core.internal;

import org.eclipse.wst.server.core.IModuleType;

public class ModuleType implements IModuleType {

	private final String id;
	private final String version;

	public ModuleType(String id, String version) {
		this.id = id;
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}
}
