// Stand-in for the Eclipse IDE host: a facet and its versions; actions come from plugin.xml.
package org.eclipse.wst.common.project.facet.core.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class ProjectFacet implements IProjectFacet {

	private final String id;
	private final Map<String, IProjectFacetVersion> versions = new HashMap<>();

	public ProjectFacet(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public synchronized IProjectFacetVersion getVersion(String version) {
		// Any version string gives a version here, made on first request and then reused; in WTP,
		// getVersion throws IllegalArgumentException for a version the facet does not declare.
		return versions.computeIfAbsent(version, v -> new IProjectFacetVersion() {

			public IProjectFacet getProjectFacet() {
				return ProjectFacet.this;
			}

			public String getVersionString() {
				return v;
			}

			public Object createActionConfig(IFacetedProject.Action.Type type, String projectName) throws CoreException {
				IConfigurationElement action = action(type);
				return action == null ? null
						: ((IActionConfigFactory) action.getChildren("config-factory")[0].createExecutableExtension("class")).create();
			}

			@Override
			public String toString() {
				return id + " " + v;
			}
		});
	}

	/** The action of this facet of the given type declared in a plugin.xml, or null. */
	IConfigurationElement action(IFacetedProject.Action.Type type) {
		for (IConfigurationElement e : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.wst.common.project.facet.core.facets")) {
			if (e.getName().equals("action") && id.equals(e.getAttribute("facet")) && type.name().equals(e.getAttribute("type"))) {
				return e;
			}
		}
		return null;
	}
}
