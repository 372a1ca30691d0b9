// Stand-in for the WTP server framework of the IDE host: a saved server, kept in memory, with attributes, modules,
// state, module publish states and statuses; its delegate and behaviour come from the server type.
package org.eclipse.wst.server.core.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class Server implements IServer {

	/** The saved servers, in memory only. */
	public static final List<Server> SAVED = new CopyOnWriteArrayList<>();

	String id;
	final ServerType type;
	String name;
	IRuntime runtime;
	final Map<String, Object> attributes = new ConcurrentHashMap<>();
	final List<IModule> modules = new CopyOnWriteArrayList<>();
	private volatile int state;
	private final Map<List<IModule>, Integer> modulePublishStates = new ConcurrentHashMap<>();
	private final Map<List<IModule>, IStatus> moduleStatus = new ConcurrentHashMap<>();
	private final Set<List<IModule>> published = ConcurrentHashMap.newKeySet();
	private ServerDelegate delegate;
	private ServerBehaviourDelegate behaviour;

	Server(String id, ServerType type, IRuntime runtime) {
		this.id = id;
		this.type = type;
		this.runtime = runtime;
		state = type.getInitialState();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	public IModule[] getModules() {
		return modules.toArray(new IModule[0]);
	}

	public String getAttribute(String name, String defaultValue) {
		return attribute(name, String.class, defaultValue);
	}

	public int getAttribute(String name, int defaultValue) {
		return attribute(name, Integer.class, defaultValue);
	}

	private <T> T attribute(String name, Class<T> type, T defaultValue) {
		Object value = attributes.get(name);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public boolean isWorkingCopy() {
		return false;
	}

	public IServerWorkingCopy createWorkingCopy() {
		return new ServerWorkingCopy(this);
	}

	public int getServerState() {
		return state;
	}

	public void setServerState(int state) {
		this.state = state;
	}

	/** Nothing here reads the server's own publish state or status, so neither is kept. */
	public void setServerPublishState(int state) {
	}

	/** PUBLISH_STATE_UNKNOWN for a module path that was never on the server. */
	public int getModulePublishState(IModule[] module) {
		return modulePublishStates.getOrDefault(List.of(module), PUBLISH_STATE_UNKNOWN);
	}

	public void setModulePublishState(IModule[] module, int state) {
		modulePublishStates.put(List.of(module), state);
	}

	public IStatus getModuleStatus(IModule[] module) {
		return moduleStatus.get(List.of(module));
	}

	public void setModuleStatus(IModule[] module, IStatus status) {
		if (status == null) {
			moduleStatus.remove(List.of(module));
		} else {
			moduleStatus.put(List.of(module), status);
		}
	}

	public void setServerStatus(IStatus status) {
	}

	/** Whether the module path was published and not removed since (decides ADDED and REMOVED). */
	public boolean isPublished(IModule[] module) {
		return published.contains(List.of(module));
	}

	public void setPublished(IModule[] module, boolean isPublished) {
		if (isPublished) {
			published.add(List.of(module));
		} else {
			published.remove(List.of(module));
			modulePublishStates.remove(List.of(module));
			moduleStatus.remove(List.of(module));
		}
	}

	/** Takes the modules of a saved working copy: a new module needs a full publish. */
	void setModules(List<IModule> list) {
		for (IModule module : list) {
			if (!modules.contains(module)) {
				setModulePublishState(new IModule[] { module }, PUBLISH_STATE_FULL);
			}
		}
		modules.retainAll(list);
		for (IModule module : list) {
			if (!modules.contains(module)) {
				modules.add(module);
			}
		}
	}

	/**
	 * As in Module, the monitor is ignored and getAdapter's answer is returned, which may make the
	 * delegate on the way.
	 */
	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return getAdapter(adapter);
	}

	/** The delegate or the behaviour when one is an instance of the class, else the adapter manager's answer. */
	public <T> T getAdapter(Class<T> adapter) {
		Object delegate = getDelegate();
		if (adapter.isInstance(delegate)) {
			return adapter.cast(delegate);
		}
		if (adapter.isInstance(behaviour)) {
			return adapter.cast(behaviour);
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}

	synchronized ServerDelegate getDelegate() {
		if (delegate == null) {
			delegate = (ServerDelegate) ServerType.create(type.element, "class");
			delegate.initialize(this);
		}
		return delegate;
	}

	/** Registers a newly saved server and makes its behaviour. */
	void register() {
		SAVED.add(this);
		behaviour = (ServerBehaviourDelegate) ServerType.create(type.element, "behaviourClass");
		if (behaviour != null) {
			behaviour.initialize(this, new NullProgressMonitor());
		}
	}

	public IStatus publish(int kind, IProgressMonitor monitor) {
		List<IModule[]> paths = new ArrayList<>();
		for (IModule module : modules) {
			paths.add(new IModule[] { module });
		}
		for (List<IModule> path : published) {
			if (!modules.contains(path.get(0))) {
				paths.add(path.toArray(new IModule[0]));
			}
		}
		return behaviour.publish(kind, paths, monitor);
	}

	public void publish(int kind, List<IModule[]> modules, IAdaptable info, IOperationListener listener) {
		// Publishing runs on the caller's thread and the listener is told before this returns; in
		// WTP this publish is scheduled as a job and returns at once.
		IStatus result = modules == null ? publish(kind, null) : behaviour.publish(kind, modules, null);
		if (listener != null) {
			listener.done(result);
		}
	}

	public void start(String mode, IProgressMonitor monitor) throws CoreException {
		// Each start makes a new unsaved configuration holding only server-id; in WTP the server's
		// own launch configuration is reused and set up by the behaviour delegate before launch.
		ILaunchConfigurationWorkingCopy config = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType(type.element.getAttribute("launchConfigId")).newInstance(null, name);
		config.setAttribute("server-id", id);
		config.launch(mode, monitor);
	}

	public void delete() {
		SAVED.remove(this);
		if (behaviour != null) {
			behaviour.dispose();
		}
	}
}
