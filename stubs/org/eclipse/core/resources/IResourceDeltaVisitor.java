// Stand-in for the Eclipse IDE host: a resource delta visitor.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDeltaVisitor {

	boolean visit(IResourceDelta delta) throws CoreException;
}
