// Stand-in for the Eclipse IDE host: a Java project.
package org.eclipse.jdt.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

public interface IJavaProject {

	IPath getPath();

	IClasspathEntry[] getRawClasspath() throws CoreException;
}
