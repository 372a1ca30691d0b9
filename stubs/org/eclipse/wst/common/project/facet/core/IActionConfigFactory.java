// Stand-in for the Eclipse IDE host: makes facet action configs.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.runtime.CoreException;

public interface IActionConfigFactory {

	Object create() throws CoreException;
}
