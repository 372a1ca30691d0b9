// Stand-in for the Eclipse IDE host: a job for the UI thread. There is no UI thread here, so UI jobs share
// one scheduling rule: like on the UI thread, they run one at a time, in the order they were scheduled.
package org.eclipse.ui.progress;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;

public abstract class UIJob extends Job {

	private static final ISchedulingRule UI_THREAD = new ISchedulingRule() {

		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	public UIJob(String name) {
		super(name);
		setRule(UI_THREAD);
	}

	public abstract IStatus runInUIThread(IProgressMonitor monitor);

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		return runInUIThread(monitor);
	}
}
