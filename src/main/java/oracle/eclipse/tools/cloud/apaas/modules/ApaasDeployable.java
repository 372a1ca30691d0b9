package oracle.eclipse.tools.cloud.apaas.modules;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.OracleCloudTools;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jst.j2ee.internal.deployables.J2EEFlexProjDeployable;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.util.ModuleFile;

/**
 * The module delegate that is fed to the Web Tools server framework. 
 * The members are overridden for the custom behavior. 
 */

public class ApaasDeployable extends J2EEFlexProjDeployable
{
	/**
	 * Wraps the project's component model.
	 */
	public ApaasDeployable( final IProject project )
	{
		super( project, ComponentCore.createComponent( project ) );
	}

	@Override
	public IModule[] getChildModules()
	{
		/*
		 * This module has no child modules.
		 */
		
		return new IModule[ 0 ];
	}

	@Override
	public IModuleResource[] members() throws CoreException
	{
		// Drop cached members so each call reflects the current workspace.
		clearCache();

		try
		{
			IProject project = getProject();
			
			final List<IModuleResource> moduleResources = new ArrayList<IModuleResource>();
			project.accept( new IResourceVisitor()
			{
				@Override
				public boolean visit( IResource resource ) throws CoreException
				{
					if( resource instanceof IFile )
					{
						IFile file = (IFile) resource;
						// Every file is listed individually by its name and the project-relative path
						// of its folder.
						ModuleFile mf = new ModuleFile( file, file.getName(), file.getProjectRelativePath().removeLastSegments( 1 ) );
						moduleResources.add( mf );

						return false;
					}

					if( resource instanceof IFolder )
					{						
						IFolder folder = (IFolder) resource;
						// Folders named "target" are skipped at any depth, along with their
						// contents.
						if( folder.getName().equals( "target" ) )
						{
							// ignore target directories
							return false;
						}
					}

					return true;
				}
			} );

			return moduleResources.toArray( new IModuleResource[ moduleResources.size() ] );
		}
		catch( Exception e )
		{
			// Any failure is thrown, so a publish does not go on without members; it is logged in
			// debug mode.
			if( OracleCloudTools.isDebugMode() )
			{
				CloudPlugin.log( e );
			}
			
			throw new CoreException( CloudPlugin.createErrorStatus( "Error listing the members of " + getProject().getName(), e ) );
		}
	}
}
