// Stand-in for the Eclipse IDE host: an editable launch configuration.
package org.eclipse.debug.core;

import java.util.Map;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {

	void setAttribute(String name, String value);

	void setAttribute(String name, Map<String, String> value);

	ILaunchConfiguration doSave() throws CoreException;
}
