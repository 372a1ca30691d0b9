// Stand-in for the WTP server framework of the IDE host: the base of runtime delegates, made from the runtime
// type's class for a runtime or a working copy.
package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.internal.Runtime;
import org.eclipse.wst.server.core.internal.RuntimeWorkingCopy;

public abstract class RuntimeDelegate {

	private Runtime runtime;
	private RuntimeWorkingCopy workingCopy;

	/** Host: binds the delegate to its runtime or working copy, then calls initialize(). */
	public final void initialize(Runtime runtime) {
		this.runtime = runtime;
		workingCopy = runtime instanceof RuntimeWorkingCopy ? (RuntimeWorkingCopy) runtime : null;
		initialize();
	}

	protected void initialize() {
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	/** The working copy, or null for a saved runtime. */
	public IRuntimeWorkingCopy getRuntimeWorkingCopy() {
		return workingCopy;
	}
}
