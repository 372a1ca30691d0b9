// Stand-in for the Eclipse IDE host: a resource delta node.
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

public class ResourceDelta implements IResourceDelta {

	private final IResource resource;
	private final int kind;
	private final IResourceDelta[] children;

	public ResourceDelta(IResource resource, int kind, IResourceDelta child) {
		this.resource = resource;
		this.kind = kind;
		// This stub keeps at most one child, so a delta is a single chain from the root down to
		// one resource; Eclipse's ResourceDelta can hold any number of children.
		this.children = child == null ? new IResourceDelta[0] : new IResourceDelta[] { child };
	}

	public int getKind() {
		return kind;
	}

	public IResource getResource() {
		return resource;
	}

	public IResourceDelta[] getAffectedChildren() {
		return children;
	}

	public IResourceDelta[] getAffectedChildren(int kindMask) {
		// Only the first child is tested against the mask, which is enough here because the stub
		// never holds more than one.
		return children.length > 0 && (children[0].getKind() & kindMask) != 0 ? children : new IResourceDelta[0];
	}

	public void accept(IResourceDeltaVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			for (IResourceDelta child : children) {
				child.accept(visitor);
			}
		}
	}
}
