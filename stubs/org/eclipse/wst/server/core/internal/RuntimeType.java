// Stand-in for the WTP server framework of the IDE host: a runtime type, a runtimeType element of plugin.xml.
package org.eclipse.wst.server.core.internal;

import java.util.UUID;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

public class RuntimeType implements IRuntimeType {

	final IConfigurationElement element;

	public RuntimeType(IConfigurationElement element) {
		this.element = element;
	}

	public String getId() {
		return element.getAttribute("id");
	}

	public String getName() {
		return element.getAttribute("name");
	}

	public IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) {
		return new RuntimeWorkingCopy(id != null ? id : UUID.randomUUID().toString(), this);
	}
}
