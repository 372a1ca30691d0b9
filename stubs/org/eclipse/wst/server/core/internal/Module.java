// Stand-in for the WTP server framework of the IDE host: a module made by a module factory; equal by factory id
// and module id; adapts to its delegate from the factory.
package org.eclipse.wst.server.core.internal;

import java.util.Objects;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleType;
import org.eclipse.wst.server.core.model.ModuleFactoryDelegate;

public class Module implements IModule {

	private final ModuleFactoryDelegate factory;
	private final String factoryId;
	private final String id;
	private final String name;
	private final IModuleType type;
	private final IProject project;

	public Module(ModuleFactoryDelegate factory, String factoryId, String id, String name, IModuleType type, IProject project) {
		this.factory = factory;
		this.factoryId = factoryId;
		this.id = id;
		this.name = name;
		this.type = type;
		this.project = project;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IModuleType getModuleType() {
		return type;
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * The monitor is ignored and this does the same as getAdapter; in WTP, getAdapter does not
	 * force a delegate's plug-in to load, while loadAdapter may and reports on the monitor.
	 */
	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return getAdapter(adapter);
	}

	public <T> T getAdapter(Class<T> adapter) {
		Object delegate = factory == null ? null : factory.getModuleDelegate(this);
		return adapter.isInstance(delegate) ? adapter.cast(delegate) : Platform.getAdapterManager().getAdapter(this, adapter);
	}

	public boolean equals(Object obj) {
		return obj instanceof Module && Objects.equals(factoryId, ((Module) obj).factoryId) && id.equals(((Module) obj).id);
	}

	public int hashCode() {
		return Objects.hash(factoryId, id);
	}

	public String toString() {
		return name;
	}
}
