// Stand-in for the WTP server framework of the IDE host: runtime types, server types, module factories and
// launchable adapters from the plugin.xml files; runtimes and servers kept in memory.
package org.eclipse.wst.server.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.jee.internal.deployables.JEEDeployableFactory;
import org.eclipse.wst.server.core.internal.Runtime;
import org.eclipse.wst.server.core.internal.RuntimeType;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.internal.ServerType;
import org.eclipse.wst.server.core.model.LaunchableAdapterDelegate;
import org.eclipse.wst.server.core.model.ModuleFactoryDelegate;

public final class ServerCore {

	private static Map<String, IRuntimeType> runtimeTypes;
	private static Map<String, IServerType> serverTypes;
	private static List<ModuleFactoryDelegate> moduleFactories;
	private static LaunchableAdapterDelegate[] launchableAdapters;

	private static IConfigurationElement[] elements(String point) {
		return Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core." + point);
	}

	public static synchronized IRuntimeType findRuntimeType(String id) {
		if (runtimeTypes == null) {
			runtimeTypes = new HashMap<>();
			for (IConfigurationElement e : elements("runtimeTypes")) {
				runtimeTypes.put(e.getAttribute("id"), new RuntimeType(e));
			}
		}
		return runtimeTypes.get(id);
	}

	public static synchronized IServerType findServerType(String id) {
		if (serverTypes == null) {
			serverTypes = new HashMap<>();
			for (IConfigurationElement e : elements("serverTypes")) {
				serverTypes.put(e.getAttribute("id"), new ServerType(e));
			}
		}
		return serverTypes.get(id);
	}

	public static IRuntime[] getRuntimes() {
		// Only runtimes saved in this session are listed, since they are kept in memory; WTP also
		// restores runtimes saved in earlier sessions.
		return Runtime.SAVED.toArray(new IRuntime[0]);
	}

	public static IRuntime findRuntime(String id) {
		for (IRuntime runtime : getRuntimes()) {
			if (runtime.getId().equals(id)) {
				return runtime;
			}
		}
		return null;
	}

	public static IServer[] getServers() {
		// Servers likewise come only from memory here, not from earlier sessions as in WTP.
		return Server.SAVED.toArray(new IServer[0]);
	}

	public static IServer findServer(String id) {
		for (IServer server : getServers()) {
			if (server.getId().equals(id)) {
				return server;
			}
		}
		return null;
	}

	/** The module factories of plugin.xml, then the IDE's own Java EE factory (jst.web and jst.ear modules). */
	static synchronized List<ModuleFactoryDelegate> getModuleFactories() {
		if (moduleFactories == null) {
			moduleFactories = new ArrayList<>();
			for (IConfigurationElement e : elements("moduleFactories")) {
				ModuleFactoryDelegate factory = (ModuleFactoryDelegate) create(e);
				factory.setId(e.getAttribute("id"));
				moduleFactories.add(factory);
			}
			JEEDeployableFactory jee = new JEEDeployableFactory();
			jee.setId("org.eclipse.jst.jee.server");
			moduleFactories.add(jee);
		}
		return moduleFactories;
	}

	public static synchronized LaunchableAdapterDelegate[] getLaunchableAdapters() {
		if (launchableAdapters == null) {
			List<LaunchableAdapterDelegate> list = new ArrayList<>();
			for (IConfigurationElement e : elements("launchableAdapters")) {
				list.add((LaunchableAdapterDelegate) create(e));
			}
			launchableAdapters = list.toArray(new LaunchableAdapterDelegate[0]);
		}
		return launchableAdapters;
	}

	private static Object create(IConfigurationElement e) {
		try {
			return e.createExecutableExtension("class");
		} catch (CoreException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
