// Stand-in for the Java EE tools of the IDE host: the module delegate of a Java EE project; for an EAR its modules
// are the jst.web modules of the projects named by the dependent-module entries of its component file.
package org.eclipse.jst.j2ee.internal.deployables;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.server.core.IEnterpriseApplication;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.util.ProjectModule;

public class J2EEFlexProjDeployable extends ProjectModule implements IEnterpriseApplication {

	public J2EEFlexProjDeployable(IProject project, IVirtualComponent component) {
		super(project);
	}

	/** Members are read anew on each call; nothing is cached. */
	public void clearCache() {
	}

	public IModule[] getChildModules() {
		return getModules();
	}

	public IModule[] getModules() {
		List<IModule> list = new ArrayList<>();
		try {
			String text = Files.readString(getProject().getFile(".settings/org.eclipse.wst.common.component").getLocation().toFile().toPath());
			Matcher m = Pattern.compile("<dependent-module[^>]*handle=\"module:/resource/([^/\"]+)/").matcher(text);
			while (m.find()) {
				for (IModule web : ServerUtil.getModules("jst.web")) {
					if (web.getProject().getName().equals(m.group(1))) {
						list.add(web);
					}
				}
			}
		} catch (IOException e) {
			// no component file: no modules
		}
		return list.toArray(new IModule[0]);
	}
}
