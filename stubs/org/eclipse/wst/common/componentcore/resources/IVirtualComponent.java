// Stand-in for the Eclipse IDE host: a project's deployable component.
package org.eclipse.wst.common.componentcore.resources;

public interface IVirtualComponent {
}
