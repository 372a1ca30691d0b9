/*
 * Declares runtime component type "oracle.cloud.apaas" and its version "1.0" for the faceted
 * project framework. The provider reports no components for any runtime.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.util.Collections;
import java.util.List;

import org.eclipse.jst.server.core.internal.RuntimeComponentProviderDelegate;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponent;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentType;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntimeComponentVersion;
import org.eclipse.wst.common.project.facet.core.runtime.RuntimeManager;
import org.eclipse.wst.server.core.IRuntime;

@SuppressWarnings("restriction")
public class RuntimeComponentProvider extends RuntimeComponentProviderDelegate {

	public static final String ID = "oracle.cloud.apaas";
	/**
	 * Resolved from RuntimeManager when the class is initialized; VERSION_1_0 depends on this
	 * lookup succeeding.
	 */
	public static final IRuntimeComponentType TYPE = RuntimeManager.getRuntimeComponentType(ID);

	public static final IRuntimeComponentVersion VERSION_1_0 = TYPE.getVersion("1.0");

	@Override
	public List<IRuntimeComponent> getRuntimeComponents(IRuntime runtime) {
		// The same empty immutable list is returned for every runtime, so this provider adds no
		// runtime components.
		return Collections.emptyList();
	}

}
