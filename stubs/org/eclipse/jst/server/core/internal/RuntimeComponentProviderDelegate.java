// Stand-in for the JST server framework of the IDE host: the base of runtime component providers
// (runtimeFacetComponentProviders elements of plugin.xml).
package org.eclipse.jst.server.core.internal;

import java.util.List;

import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.server.core.IRuntime;

public abstract class RuntimeComponentProviderDelegate {

	public abstract List<IRuntimeComponent> getRuntimeComponents(IRuntime runtime);
}
