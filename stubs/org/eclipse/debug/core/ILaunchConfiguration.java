// Stand-in for the Eclipse IDE host: a saved launch configuration.
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ILaunchConfiguration {

	String getName();

	String getAttribute(String name, String defaultValue) throws CoreException;

	ILaunchConfigurationWorkingCopy getWorkingCopy() throws CoreException;

	ILaunch launch(String mode, IProgressMonitor monitor) throws CoreException;
}
