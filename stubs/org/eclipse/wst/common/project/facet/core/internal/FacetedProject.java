// Stand-in for the Eclipse IDE host: a faceted project and its working copy; the facets are the
// <installed> entries of the project's facets file, and installing one runs the facet's install delegate.
package org.eclipse.wst.common.project.facet.core.internal;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.eclipse.tools.common.util.fileio.FileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProjectWorkingCopy;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

public class FacetedProject implements IFacetedProject, IFacetedProjectWorkingCopy {

	public static final String FACETS_FILE = ".settings/org.eclipse.wst.common.project.facet.core.xml";

	private final IProject project;
	private final Set<IProjectFacetVersion> facets = new LinkedHashSet<>();
	private final List<Object[]> listeners = new ArrayList<>();
	private String projectName;

	public FacetedProject(IProject project) throws CoreException {
		this.project = project;
		this.projectName = project.getName();
		try {
			// Matches only facet before version, in this spacing; the host parses the XML, so any
			// order works.
			Matcher m = Pattern.compile("<installed facet=\"([^\"]+)\" version=\"([^\"]+)\"")
					.matcher(FileUtil.readFile(project.getFile(FACETS_FILE).getContents()));
			while (m.find()) {
				facets.add(ProjectFacetsManager.getProjectFacet(m.group(1)).getVersion(m.group(2)));
			}
		} catch (java.io.IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.wst.common.project.facet.core", e.toString(), e));
		}
	}

	public IProject getProject() {
		IProject named = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		return named.exists() ? named : null;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String name) {
		projectName = name;
		fire(IFacetedProjectEvent.Type.PROJECT_NAME_CHANGED);
	}

	public Set<IProjectFacetVersion> getProjectFacets() {
		return new LinkedHashSet<>(facets);
	}

	public IProjectFacetVersion getProjectFacetVersion(IProjectFacet facet) {
		return facets.stream().filter(fv -> fv.getProjectFacet() == facet).findFirst().orElse(null);
	}

	public void changeProjectFacetVersion(IProjectFacetVersion fv) {
		facets.remove(getProjectFacetVersion(fv.getProjectFacet()));
		facets.add(fv);
		fire(IFacetedProjectEvent.Type.PROJECT_MODIFIED);
	}

	public void addListener(IFacetedProjectListener listener, IFacetedProjectEvent.Type... types) {
		listeners.add(new Object[] { listener, types });
	}

	private void fire(IFacetedProjectEvent.Type type) {
		IFacetedProjectEvent event = () -> this;
		for (Object[] l : listeners) {
			if (Arrays.asList((Object[]) l[1]).contains(type)) {
				((IFacetedProjectListener) l[0]).handleEvent(event);
			}
		}
	}

	/**
	 * Reread from the file; the host's working copy applies edits only through commitChanges,
	 * which has no counterpart here.
	 */
	public IFacetedProjectWorkingCopy createWorkingCopy() {
		try {
			return new FacetedProject(project);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the facet's install delegate from plugin.xml, then records the facet. */
	public void installProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException {
		// Skips the host's constraint checks and pre- and post-install events.
		IConfigurationElement action = ((ProjectFacet) fv.getProjectFacet()).action(Action.Type.INSTALL);
		if (action != null) {
			((IDelegate) action.getChildren("delegate")[0].createExecutableExtension("class")).execute(project, fv, config, monitor);
		}
		facets.add(fv);
		// Rewritten from installed facets alone, so runtime and fixed entries are dropped; the
		// host keeps them.
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<faceted-project>\n");
		for (IProjectFacetVersion f : facets) {
			xml.append("  <installed facet=\"").append(f.getProjectFacet().getId()).append("\" version=\"")
					.append(f.getVersionString()).append("\"/>\n");
		}
		IFile file = project.getFile(FACETS_FILE);
		file.setContents(new ByteArrayInputStream(xml.append("</faceted-project>\n").toString().getBytes()), true, false, monitor);
	}
}
