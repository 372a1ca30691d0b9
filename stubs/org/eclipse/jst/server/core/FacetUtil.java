// Stand-in for the JST server framework of the IDE host: the facet runtime of a server runtime, with the
// components of plugin.xml's runtimeFacetMappings and runtimeFacetComponentProviders, supporting the facets that
// a <supported> block of the facet runtimes extension lists with one of its components.
package org.eclipse.jst.server.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.server.core.internal.RuntimeComponentProviderDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;

public class FacetUtil {

	public static IRuntime getRuntime(org.eclipse.wst.server.core.IRuntime runtime) {
		if (runtime == null) {
			return null;
		}
		String typeId = runtime.getRuntimeType().getId();
		List<IRuntimeComponent> components = new ArrayList<>();
		for (IConfigurationElement e : elements("org.eclipse.jst.server.core.runtimeFacetMappings")) {
			if (typeId.equals(e.getAttribute("runtimeTypeId"))) {
				components.add(RuntimeManager.createRuntimeComponent(RuntimeManager
						.getRuntimeComponentType(e.getAttribute("runtime-component")).getVersion(e.getAttribute("version")), null));
			}
		}
		for (IConfigurationElement e : elements("org.eclipse.jst.server.core.runtimeFacetComponentProviders")) {
			if (List.of(e.getAttribute("runtimeTypeIds").split("\\s*,\\s*")).contains(typeId)) {
				try {
					components.addAll(((RuntimeComponentProviderDelegate) e.createExecutableExtension("class")).getRuntimeComponents(runtime));
				} catch (CoreException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
		return new IRuntime() {

			public boolean supports(IProjectFacetVersion fv) {
				for (IConfigurationElement supported : elements("org.eclipse.wst.common.project.facet.core.runtimes")) {
					if (supported.getName().equals("supported")
							&& lists(supported, "facet", fv.getProjectFacet().getId(), fv.getVersionString())
							&& components.stream().anyMatch(c -> lists(supported, "runtime-component",
									c.getRuntimeComponentType().getId(), c.getRuntimeComponentVersion().getVersionString()))) {
						return true;
					}
				}
				return false;
			}
		};
	}

	/** Whether a child of the block names the id, with no version attribute (any) or one listing the version. */
	private static boolean lists(IConfigurationElement block, String child, String id, String version) {
		for (IConfigurationElement e : block.getChildren(child)) {
			String versions = e.getAttribute("version");
			if (id.equals(e.getAttribute("id")) && (versions == null || List.of(versions.trim().split("\\s*,\\s*")).contains(version))) {
				return true;
			}
		}
		return false;
	}

	private static IConfigurationElement[] elements(String point) {
		return Platform.getExtensionRegistry().getConfigurationElementsFor(point);
	}
}
