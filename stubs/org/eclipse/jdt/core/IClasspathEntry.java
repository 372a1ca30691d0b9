// Stand-in for the Eclipse IDE host: an entry of a project's .classpath.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.IPath;

public interface IClasspathEntry {

	int CPE_SOURCE = 3;

	int getEntryKind();

	IPath getPath();
}
