// Stand-in for the Eclipse IDE host: one module of a project's component file.
package org.eclipse.wst.common.componentcore.internal;

import java.util.List;

public class WorkbenchComponent {

	private final List<ComponentResource> resources;

	public WorkbenchComponent(List<ComponentResource> resources) {
		this.resources = resources;
	}

	public List<ComponentResource> getResources() {
		return resources;
	}
}
