package oracle.eclipse.tools.cloud.apaas.modules;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.jee.internal.deployables.JEEDeployableFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.ModuleDelegate;

public class ApaasModuleFactoryDelegate extends JEEDeployableFactory
{
	/**
	 * Keeps each created delegate so getModuleDelegate returns the same instance for its module.
	 */
	private Map<IModule, ModuleDelegate> apaasModuleDelegates = new HashMap<IModule, ModuleDelegate>();

	/**
	 * Returns null on failure and when no facet matches.
	 */
	protected IModule[] createModules( IProject project )
	{
		try
		{
			IFacetedProject fp = ProjectFacetsManager.create( project );
			/*
			 * - Do not create Apaas Deployable if jst.web facet exists
			 */
			if( fp == null || fp.getProjectFacetVersion( ProjectFacetsManager.getProjectFacet( "jst.web" ) ) != null )
			{
				return null;
			}

			// The first apaas facet decides the module's type.
			for( Iterator<?> iterator = fp.getProjectFacets().iterator(); iterator.hasNext(); )
			{
				IProjectFacetVersion fv = (IProjectFacetVersion) iterator.next();
				
				String facetId = fv.getProjectFacet().getId();
				if( facetId.equals( "oracle.cloud.apaas" ) || facetId.equals( "oracle.cloud.apaas.node.js" )) 
				{
					ApaasDeployable deployable = new ApaasDeployable( project );

					String version = fv.getVersionString();

					// Module id and name are both the project name. Type and version come from the
					// facet.
					IModule newModule = createModule( project.getName(), project.getName(), facetId, version, project );
					deployable.initialize( newModule );

					apaasModuleDelegates.put( newModule, deployable );

					return new IModule[]{ deployable.getModule() };
				}
			}

		}
		catch( CoreException e )
		{
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public ModuleDelegate getModuleDelegate( IModule module )
	{
		if( module == null )
		{
			return null;
		}

		// This may still be null after retrying, if the project yields no apaas module.
		ModuleDelegate md = apaasModuleDelegates.get( module );
		if( md == null )
		{
			// The module delegate hasn't been registered. Perhaps the
			// ModuleFactoryDelegate is
			// called directly without the createModules() to be invoked first.
			// We have to make
			// sure we store the ModuleDelegate instance for potential future
			// use.

			createModules( module.getProject() );
			md = apaasModuleDelegates.get( module );
		}

		return md;
	}
}
