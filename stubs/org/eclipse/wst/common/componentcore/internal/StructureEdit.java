// Stand-in for the Eclipse IDE host: reads a project's component file,
// .settings/org.eclipse.wst.common.component.
package org.eclipse.wst.common.componentcore.internal;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parses the component file once, when made, not through the host's EMF model.
 */
public class StructureEdit {

	private final List<WorkbenchComponent> modules = new ArrayList<>();

	private StructureEdit(IProject project) {
		IFile file = project.getFile(".settings/org.eclipse.wst.common.component");
		if (!file.exists()) {
			return;
		}
		try {
			NodeList wbModules = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.getLocation().toFile())
					.getElementsByTagName("wb-module");
			for (int i = 0; i < wbModules.getLength(); i++) {
				List<ComponentResource> resources = new ArrayList<>();
				NodeList wbResources = ((Element) wbModules.item(i)).getElementsByTagName("wb-resource");
				for (int j = 0; j < wbResources.getLength(); j++) {
					Element r = (Element) wbResources.item(j);
					// Keeps only the two paths; the host also reads each resource's tag.
					resources.add(new ComponentResource(new Path(r.getAttribute("deploy-path")), new Path(r.getAttribute("source-path"))));
				}
				modules.add(new WorkbenchComponent(resources));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static StructureEdit getStructureEditForRead(IProject project) {
		return new StructureEdit(project);
	}

	public WorkbenchComponent[] getWorkbenchModules() {
		return modules.toArray(new WorkbenchComponent[0]);
	}

	/** The file was read at once, so there is nothing to release. */
	public void dispose() {
	}
}
