// Stand-in for the Eclipse IDE host: the debug plug-in, holder of the launch manager.
package org.eclipse.debug.core;

import org.eclipse.debug.internal.core.LaunchManager;

public class DebugPlugin {

	private static final DebugPlugin INSTANCE = new DebugPlugin();
	private final ILaunchManager launchManager = new LaunchManager();

	public static DebugPlugin getDefault() {
		return INSTANCE;
	}

	public ILaunchManager getLaunchManager() {
		return launchManager;
	}
}
