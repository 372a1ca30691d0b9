// Stand-in for the Eclipse IDE host: a project's deployable component.
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

public interface IVirtualComponent {

	IProject getProject();
}
