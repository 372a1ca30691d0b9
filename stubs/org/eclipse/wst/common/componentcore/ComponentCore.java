// Stand-in for the Eclipse IDE host: the component model of projects.
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ComponentCore {

	public static IVirtualComponent createComponent(IProject project) {
		return new IVirtualComponent() {
		};
	}
}
