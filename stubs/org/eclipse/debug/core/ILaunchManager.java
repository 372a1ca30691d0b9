// Stand-in for the Eclipse IDE host: the launch manager.
package org.eclipse.debug.core;

public interface ILaunchManager {

	String RUN_MODE = "run";
	String ATTR_ENVIRONMENT_VARIABLES = "org.eclipse.debug.core.environmentVariables";

	ILaunchConfigurationType getLaunchConfigurationType(String id);

	ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type);

	ILaunch[] getLaunches();
}
