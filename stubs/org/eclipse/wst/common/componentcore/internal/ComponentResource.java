// Stand-in for the Eclipse IDE host: a source folder mapped to a runtime path in a component.
package org.eclipse.wst.common.componentcore.internal;

import org.eclipse.core.runtime.IPath;

public class ComponentResource {

	private final IPath runtimePath;
	private final IPath sourcePath;

	public ComponentResource(IPath runtimePath, IPath sourcePath) {
		this.runtimePath = runtimePath;
		this.sourcePath = sourcePath;
	}

	public IPath getRuntimePath() {
		return runtimePath;
	}

	public IPath getSourcePath() {
		return sourcePath;
	}
}
