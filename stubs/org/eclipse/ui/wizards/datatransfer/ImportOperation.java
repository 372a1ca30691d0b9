// Stand-in for the Eclipse IDE host: imports zip entries, folders with all they hold, into a workspace
// container.
package org.eclipse.ui.wizards.datatransfer;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.IOverwriteQuery;
import org.eclipse.ui.internal.wizards.datatransfer.ZipLeveledStructureProvider;

public class ImportOperation {

	private final IPath containerPath;
	private final ZipLeveledStructureProvider provider;
	private final IOverwriteQuery overwriteQuery;
	private final List<?> filesToImport;

	/**
	 * Ignores source; paths come only from the provider's stripped names.
	 */
	public ImportOperation(IPath containerPath, Object source, ZipLeveledStructureProvider provider,
			IOverwriteQuery overwriteQuery, List<?> filesToImport) {
		this.containerPath = containerPath;
		this.provider = provider;
		this.overwriteQuery = overwriteQuery;
		this.filesToImport = filesToImport;
	}

	public void setContext(Shell shell) {
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			importAll(filesToImport, monitor);
		} catch (Exception e) {
			throw new InvocationTargetException(e);
		}
	}

	private void importAll(List<?> elements, IProgressMonitor monitor) throws Exception {
		for (Object element : elements) {
			if (provider.isFolder(element)) {
				importAll(provider.getChildren(element), monitor);
				continue;
			}
			IPath path = containerPath.append(provider.getFullPath(element));
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			// Only ALL overwrites; the host also overwrites on YES and stops on CANCEL.
			if (!file.exists() || IOverwriteQuery.ALL.equals(overwriteQuery.queryOverwrite(path.toString()))) {
				file.create(provider.getContents(element), true, monitor);
			}
		}
	}
}
