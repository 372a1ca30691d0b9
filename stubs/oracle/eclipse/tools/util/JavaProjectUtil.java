// Stand-in for the Oracle tools common plug-in: Java project helpers.
package oracle.eclipse.tools.util;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class JavaProjectUtil {

	public static boolean isJavaProject(IProject project) {
		try {
			return project.hasNature("org.eclipse.jdt.core.javanature");
		} catch (CoreException e) {
			return false;
		}
	}
}
