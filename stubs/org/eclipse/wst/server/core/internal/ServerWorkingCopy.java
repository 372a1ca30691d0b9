// Stand-in for the WTP server framework of the IDE host: an editable copy of a server with a delegate of its
// own; save registers a new server or updates the original. A server created without an id takes its name as its id.
package org.eclipse.wst.server.core.internal;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class ServerWorkingCopy extends Server implements IServerWorkingCopy {

	private Server original;

	ServerWorkingCopy(String id, ServerType type, IRuntime runtime) {
		super(id, type, runtime);
	}

	ServerWorkingCopy(Server original) {
		super(original.id, original.type, original.runtime);
		this.original = original;
		name = original.name;
		attributes.putAll(original.attributes);
		modules.addAll(original.modules);
	}

	public boolean isWorkingCopy() {
		return true;
	}

	public IServer getOriginal() {
		return original;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttribute(String name, String value) {
		if (value == null) {
			attributes.remove(name);
		} else {
			attributes.put(name, value);
		}
	}

	public void setAttribute(String name, int value) {
		attributes.put(name, value);
	}

	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) throws CoreException {
		IStatus status = getDelegate().canModifyModules(add, remove);
		if (status != null && status.getSeverity() == IStatus.ERROR) {
			throw new CoreException(status);
		}
		getDelegate().modifyModules(add, remove, monitor);
		if (remove != null) {
			modules.removeAll(List.of(remove));
		}
		if (add != null) {
			for (IModule module : add) {
				if (!modules.contains(module)) {
					modules.add(module);
				}
			}
		}
	}

	/**
	 * Force and the monitor are ignored, so a save overwrites the original even if it changed
	 * after this copy was made; in WTP a save without force fails on such a conflict.
	 */
	public synchronized IServer save(boolean force, IProgressMonitor monitor) {
		if (id == null) {
			id = name;
		}
		Server saved = original != null ? original : new Server(id, type, runtime);
		saved.name = name;
		saved.runtime = runtime;
		saved.attributes.keySet().retainAll(attributes.keySet());
		saved.attributes.putAll(attributes);
		saved.setModules(modules);
		if (original == null) {
			original = saved;
			saved.register();
		}
		return saved;
	}
}
