// Stand-in for the Eclipse IDE host: a resource tree visitor.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceVisitor {

	boolean visit(IResource resource) throws CoreException;
}
