// Stand-in for the WTP server framework of the IDE host: a saved runtime (name, location, string attributes)
// and its delegate, made from the runtime type's class on first use.
package org.eclipse.wst.server.core.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

public class Runtime implements IRuntime {

	/** The saved runtimes, in memory only. */
	public static final List<Runtime> SAVED = new CopyOnWriteArrayList<>();

	final String id;
	final RuntimeType type;
	String name;
	IPath location;
	Map<String, String> attributes = new HashMap<>();
	RuntimeDelegate delegate;

	Runtime(String id, RuntimeType type) {
		this.id = id;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public IPath getLocation() {
		return location;
	}

	public IRuntimeType getRuntimeType() {
		return type;
	}

	public String getAttribute(String name, String defaultValue) {
		return attributes.getOrDefault(name, defaultValue);
	}

	public IRuntimeWorkingCopy createWorkingCopy() {
		return new RuntimeWorkingCopy(this);
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return getAdapter(adapter);
	}

	/** The delegate when it is an instance of the class, else the adapter manager's answer. */
	public <T> T getAdapter(Class<T> adapter) {
		Object delegate = getDelegate();
		return adapter.isInstance(delegate) ? adapter.cast(delegate) : Platform.getAdapterManager().getAdapter(this, adapter);
	}

	synchronized RuntimeDelegate getDelegate() {
		if (delegate == null) {
			delegate = (RuntimeDelegate) ServerType.create(type.element, "class");
			delegate.initialize(this);
		}
		return delegate;
	}
}
