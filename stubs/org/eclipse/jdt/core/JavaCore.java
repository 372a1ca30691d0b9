// Stand-in for the Eclipse IDE host: the Java model's entry point.
package org.eclipse.jdt.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.internal.core.JavaProject;

public class JavaCore {

	public static IJavaProject create(IProject project) {
		return new JavaProject(project, null);
	}
}
