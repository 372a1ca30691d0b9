// Stand-in for the WTP server framework of the IDE host: an editable copy of a runtime; save registers a new
// runtime or updates the original.
package org.eclipse.wst.server.core.internal;

import java.util.HashMap;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

public class RuntimeWorkingCopy extends Runtime implements IRuntimeWorkingCopy {

	private Runtime original;

	RuntimeWorkingCopy(String id, RuntimeType type) {
		super(id, type);
	}

	public RuntimeWorkingCopy(Runtime original) {
		super(original.id, original.type);
		this.original = original;
		name = original.name;
		location = original.location;
		attributes.putAll(original.attributes);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLocation(IPath location) {
		this.location = location;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public IRuntime getOriginal() {
		return original;
	}

	public synchronized IRuntime save(boolean force, IProgressMonitor monitor) {
		Runtime saved = original != null ? original : new Runtime(id, type);
		synchronized (saved) {
			saved.name = name;
			saved.location = location;
			saved.attributes = new HashMap<>(attributes);
			saved.delegate = null; // made again from the saved values on next use
		}
		if (original == null) {
			original = saved;
			SAVED.add(saved);
		}
		return saved;
	}
}
