// Stand-in for the Eclipse IDE host: a launch configuration type.
package org.eclipse.debug.core;

import org.eclipse.core.resources.IContainer;

public interface ILaunchConfigurationType {

	String getIdentifier();

	ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name);
}
