// Stand-in for the Eclipse IDE host: what changed in a resource tree.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDelta {

	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	int getKind();

	IResource getResource();

	IResourceDelta[] getAffectedChildren();

	IResourceDelta[] getAffectedChildren(int kindMask);

	void accept(IResourceDeltaVisitor visitor) throws CoreException;
}
