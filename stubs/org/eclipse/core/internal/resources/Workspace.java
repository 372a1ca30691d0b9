// Stand-in for the Eclipse IDE host: the workspace; it tells its listeners of each file written.
package org.eclipse.core.internal.resources;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;

public class Workspace implements IWorkspace {

	private final List<IResourceChangeListener> listeners = new CopyOnWriteArrayList<>();

	public IWorkspaceRoot getRoot() {
		return new WorkspaceRoot();
	}

	public void addResourceChangeListener(IResourceChangeListener listener) {
		listeners.add(listener);
	}

	public void removeResourceChangeListener(IResourceChangeListener listener) {
		listeners.remove(listener);
	}

	/** Sends a delta from the root down to the file: every container CHANGED, the file ADDED or CHANGED. */
	void changed(IResource file, boolean added) {
		ResourceDelta delta = new ResourceDelta(file, added ? IResourceDelta.ADDED : IResourceDelta.CHANGED, null);
		for (IResource r = file.getParent(); r != null; r = r.getParent()) {
			delta = new ResourceDelta(r, IResourceDelta.CHANGED, delta);
		}
		final IResourceDelta root = delta;
		for (IResourceChangeListener listener : listeners) {
			listener.resourceChanged(() -> root);
		}
	}
}
