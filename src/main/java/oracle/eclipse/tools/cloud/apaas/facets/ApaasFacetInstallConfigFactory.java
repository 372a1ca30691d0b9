package oracle.eclipse.tools.cloud.apaas.facets;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;

/**
 * Factory to create an instance of the Apaas Facet install configuration.
 */
public class ApaasFacetInstallConfigFactory implements IActionConfigFactory {

	public ApaasFacetInstallConfigFactory() {
    }
    
    /**
     * Each call returns a fresh config, so no state is shared between facet actions.
     */
    public Object create() throws CoreException {
        return new ApaasFacetConfig();
    }
}
