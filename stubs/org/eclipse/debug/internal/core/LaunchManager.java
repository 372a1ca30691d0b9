// Stand-in for the Eclipse IDE host: the launch manager. Configurations live in memory; the external tools
// "Program" type starts a real process, other types run the delegate that a plugin.xml declares.
package org.eclipse.debug.internal.core;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.LaunchConfigurationDelegate;

public class LaunchManager implements ILaunchManager {

	public static final String PROGRAM_TYPE = "org.eclipse.ui.externaltools.ProgramLaunchConfigurationType";

	private final Map<String, Configuration> configurations = new HashMap<>();
	private final List<ILaunch> launches = new CopyOnWriteArrayList<>();

	public ILaunchConfigurationType getLaunchConfigurationType(String id) {
		return new ILaunchConfigurationType() {

			public String getIdentifier() {
				return id;
			}

			public ILaunchConfigurationWorkingCopy newInstance(IContainer container, String name) {
				// The container is ignored, so nothing is written to disk, unlike Eclipse, which
				// stores the configuration as a file.
				return new Configuration(this, name, new HashMap<>());
			}
		};
	}

	public synchronized ILaunchConfiguration[] getLaunchConfigurations(ILaunchConfigurationType type) {
		return configurations.values().stream().filter(c -> c.type.getIdentifier().equals(type.getIdentifier()))
				.toArray(ILaunchConfiguration[]::new);
	}

	public ILaunch[] getLaunches() {
		return launches.toArray(new ILaunch[0]);
	}

	private final class Configuration implements ILaunchConfigurationWorkingCopy {

		final ILaunchConfigurationType type;
		final String name;
		final Map<String, Object> attributes;

		Configuration(ILaunchConfigurationType type, String name, Map<String, Object> attributes) {
			this.type = type;
			this.name = name;
			this.attributes = attributes;
		}

		public String getName() {
			return name;
		}

		public String getAttribute(String key, String defaultValue) {
			Object value = attributes.get(key);
			// A stored value of another type gives the default here, where Eclipse throws a
			// CoreException.
			return value instanceof String ? (String) value : defaultValue;
		}

		public void setAttribute(String key, String value) {
			attributes.put(key, value);
		}

		public void setAttribute(String key, Map<String, String> value) {
			attributes.put(key, value);
		}

		public ILaunchConfigurationWorkingCopy getWorkingCopy() {
			return new Configuration(type, name, new HashMap<>(attributes));
		}

		public ILaunchConfiguration doSave() {
			Configuration saved = new Configuration(type, name, new HashMap<>(attributes));
			synchronized (LaunchManager.this) {
				// Saving only replaces the in-memory entry of the same name, whatever its type.
				configurations.put(name, saved);
			}
			return saved;
		}

		@SuppressWarnings("unchecked")
		public ILaunch launch(String mode, IProgressMonitor monitor) throws CoreException {
			List<IProcess> processes = new ArrayList<>();
			ILaunch launch = new ILaunch() {

				public IProcess[] getProcesses() {
					return processes.toArray(new IProcess[0]);
				}

				public boolean isTerminated() {
					return processes.stream().allMatch(IProcess::isTerminated);
				}
			};
			launches.add(launch);
			if (PROGRAM_TYPE.equals(type.getIdentifier())) {
				List<String> command = new ArrayList<>();
				command.add(getAttribute("org.eclipse.ui.externaltools.ATTR_LOCATION", null));
				// Arguments are split on single spaces, with no quoting and no ${...} variable
				// substitution as the Eclipse external tools launcher does.
				for (String arg : getAttribute("org.eclipse.ui.externaltools.ATTR_TOOL_ARGUMENTS", "").split(" ")) {
					if (!arg.isEmpty()) {
						command.add(arg);
					}
				}
				// Output goes to this JVM's own streams rather than to a console as in Eclipse.
				ProcessBuilder builder = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.INHERIT)
						.redirectError(ProcessBuilder.Redirect.INHERIT)
						.directory(new File(getAttribute("org.eclipse.ui.externaltools.ATTR_WORKING_DIRECTORY", ".")));
				Map<String, String> env = (Map<String, String>) attributes.get(ATTR_ENVIRONMENT_VARIABLES);
				if (env != null) {
					builder.environment().putAll(env);
				}
				try {
					processes.add(new RuntimeProcess(builder.start()));
				} catch (java.io.IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.debug.core", e.getMessage(), e));
				}
				return launch;
			}
			for (IConfigurationElement element : Platform.getExtensionRegistry()
					.getConfigurationElementsFor("org.eclipse.debug.core.launchConfigurationTypes")) {
				if (type.getIdentifier().equals(element.getAttribute("id"))) {
					((LaunchConfigurationDelegate) element.createExecutableExtension("delegate")).launch(this, mode, launch, monitor);
				}
			}
			return launch;
		}
	}

	private static final class RuntimeProcess implements IProcess {

		private final Process process;

		RuntimeProcess(Process process) {
			this.process = process;
		}

		public boolean isTerminated() {
			return !process.isAlive();
		}

		public int getExitValue() throws DebugException {
			try {
				return process.exitValue();
			} catch (IllegalThreadStateException e) {
				throw new DebugException(new Status(IStatus.ERROR, "org.eclipse.debug.core", "Process is still running", e));
			}
		}
	}
}
