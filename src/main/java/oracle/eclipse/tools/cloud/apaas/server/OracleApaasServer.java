/*
 * Server delegate for the application-container cloud server type: it decides which modules may be
 * added, resolves EAR and web child modules, finds the EARs that contain a module, and passes
 * modified modules to the server behaviour. For each added module, `canModifyModules` checks in
 * order: is the module kind supported, does `canSupportModule` (a facet check that recurses into
 * child modules) pass, and is the module nested in an EAR. `getRootModules` uses the same EAR
 * scan. A Sapphire config model exposes the server working copy's name and an app-URL attribute.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import java.util.ArrayList;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.jst.server.core.IEnterpriseApplication;
import org.eclipse.jst.server.core.IWebModule;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IModuleType;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.ServerPort;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.server.core.model.ServerDelegate;

@SuppressWarnings("restriction")
public class OracleApaasServer extends ServerDelegate
{
  public static final IServerType SERVER_TYPE = ServerCore.findServerType( "oracle.cloud.apaas.server" );
  private IOracleApaasServerConfig config;
  
  @Override
  protected void initialize()
  {
    super.initialize();
    // The config model is rebuilt on every initialize and binds straight to the current server
    // working copy.
    ConfigResource resource = new ConfigResource( getServerWorkingCopy() );
    this.config = IOracleApaasServerConfig.TYPE.instantiate( resource );
    
  }
  
  @Override
  public boolean isUseProjectSpecificSchedulingRuleOnPublish()
  {
      return true;
  }

  @Override
  public ServerPort[] getServerPorts()
  {
    // No ports are reported for this server.
    return new ServerPort[ 0 ];
  }

  @Override
  public IStatus canModifyModules( IModule[] add, IModule[] remove )
  {
    // A null or empty add list always passes; the remove list is never checked here.
    if( add == null || add.length == 0 )
      return Status.OK_STATUS;
    
    for( IModule module : add )
    {
      if( !isModuleSupported( module ) )
      {
        return CloudPlugin.createErrorStatus("Module is not supported on this server", null);
      }
      
      IStatus s = checkModule( module );
      
      if( s.getSeverity() == IStatus.ERROR )
      {
        return s;
      }
      
      // A module found inside any workspace EAR gets that EAR as the first root, which cannot be
      // the module itself. For example, web module W packed in EAR E gives root [E], E != W, so W
      // is rejected as a top-level module.
      IModule[] root = this.doGetParentModules( module );
      
      if (root != null && root.length > 0 && root[0] != module)
      {
        return CloudPlugin.createErrorStatus("Web module which is part of an Ear cannot be added as top level module to this server", null);
      }
    
    }

    return Status.OK_STATUS;
  }
  
  /**
   * Web modules need the "oracle.cloud.apaas.web" facet on their project; NodeJS and
   * application-container modules are always accepted; every other kind is rejected.
   */
  protected boolean isModuleSupported( IModule module )
  {
    if( ModuleUtil.isWebModule( module ) )
    {
      return FacetedProjectUtilities.isProjectOfType( module.getProject(), "oracle.cloud.apaas.web" );
    }
    else if( ModuleUtil.isNodeJSModule( module ) || ModuleUtil.isApaasModule( module ) )
    {
      return true;
    }

    return false;
  }
  
  /**
   * Scans all workspace modules of type jst.ear and collects each EAR whose child list contains
   * the module; an EAR is added once for every matching child entry. The result is empty, not
   * null, when no EAR holds the module.
   */
  private IModule[] doGetParentModules(IModule module) {
	  
	IModule[] ears = ServerUtil.getModules("jst.ear");
    
    ArrayList<IModule> list = new ArrayList<IModule>();
	    
	for( int i = 0; i < ears.length; i++)
    {
	      IEnterpriseApplication ear = (IEnterpriseApplication) ears[i].loadAdapter(IEnterpriseApplication.class, null);
	      IModule[] childs = ear.getModules();
	      for(int j = 0; j < childs.length; j ++)
	        if( childs[j].equals( module ))
	          list.add(ears[i]); 
     }
			
    return list.toArray(new IModule[list.size()]);
  }
  
  protected IStatus checkModule( IModule module )
  {
    return canSupportModule( module );
    
  }

  /**
   * Only the last entry of the path is examined. For example, path [E, W] returns W's children,
   * not E's.
   */
  public IModule[] getChildModules( IModule[] modulePath )
  {
    if( modulePath == null || modulePath.length == 0)
    {
      return new IModule[0];
    }

    IModule module = modulePath[ modulePath.length -1 ];
    
    if( module != null && module.getModuleType() != null )
    {
      IModuleType moduleType = module.getModuleType();
      
      // EARs return their contained modules, web modules return their own child modules, and any
      // other type, or a missing adapter, falls through to an empty array.
      if( moduleType != null && "jst.ear".equals( moduleType.getId() ) )
      {
        
        IEnterpriseApplication enterpriseApplication = (IEnterpriseApplication) module.loadAdapter( IEnterpriseApplication.class, null );
        if( enterpriseApplication != null )
        {
          IModule[] earModules = enterpriseApplication.getModules();
          if( earModules != null )
          {
            return earModules;
          }
        }
      }
      else if( moduleType != null && "jst.web".equals( moduleType.getId() ) )
      {
        
        IWebModule webModule = (IWebModule) module.loadAdapter( IWebModule.class, null );
        if( webModule != null )
        {
          return webModule.getModules();
        }
      }
    }

    return new IModule[ 0 ];
  }  
  
  /**
   * Rejects a module with no project, then requires that the server runtime, bridged to a facet
   * runtime, support every facet version on the module's faceted project. It then applies the same
   * test to each child module and returns the first ERROR found; warnings from children do not
   * stop the check.
   */
  public IStatus canSupportModule(IModule module) 
  {
		
    IProject proj = module.getProject();
    
    if( proj == null ) {
    	return CloudPlugin.createErrorStatus("module type not supported", null);
    }

    try {
	    IFacetedProject fproj = ProjectFacetsManager.create(module.getProject());
	    if( fproj != null )
	    {
		      // FacetUtil bridges the server runtime to a facet runtime; without that bridge, no
		      // facet can be checked, so the module is refused.
		      IRuntime runtime = FacetUtil.getRuntime(this.getServer().getRuntime());
		      
		      if( runtime == null  )
		      {
			      return CloudPlugin.createErrorStatus("cannot bridge runtimes", null);
		      }
		      for( IProjectFacetVersion fv : fproj.getProjectFacets() )
		      {
		        if( !runtime.supports( fv ) )
		        {          
		          String msg = "Facet Not Supported" + fv.toString();       
		          return CloudPlugin.createErrorStatus(msg, null);
		        }
		      }         
	    }
    } catch (CoreException e) {
        // A facet lookup failure is reported with the exception's own status rather than a generic
        // message.
        return e.getStatus();
    }

    // The recursion goes as deep as the module nesting, for example EAR to web module to its
    // utility modules.
    IModule[] childModules = this.getChildModules(new IModule[] { module } );

    for( final IModule child : childModules )
    {
      IStatus st = canSupportModule( child );
      if( st.getSeverity() == IStatus.ERROR )
      {
        return st;
      }
    }

    return Status.OK_STATUS;
  }
  
  /**
   * Returns null for unsupported modules. Otherwise it returns the EARs that contain the module,
   * or the module alone when no EAR holds it.
   */
  public IModule[] getRootModules( IModule module ) throws CoreException
  {
    if( !isModuleSupported(module))
      return null;
    
    IModule[] parents = this.doGetParentModules(module);
    
    if (parents.length > 0)
      return parents;
    
    return new IModule[]{module};  
  }  
	  
  public void modifyModules( IModule[] add, IModule[] remove, IProgressMonitor monitor ) throws CoreException
  {
	  
    IServer server = this.getServer();
    // The behaviour adapter is taken from the saved server, not from a working copy, so the
    // modules are recorded on the live server.
    if( server.isWorkingCopy() )
    {
      server = ((IServerWorkingCopy)server).getOriginal();
    }
    OracleApaasServerBehaviour behavior = server.getAdapter( OracleApaasServerBehaviour.class );
    
    // Every module in both the add list and the remove list is passed to addModuleInPublishing;
    // null lists are skipped.
    if (add != null)
    { 
      for( IModule m: add)
      {
        behavior.addModuleInPublishing(m);
      }
    }
      
    if(remove != null)
    {
	for( IModule m: remove)
	{
	  behavior.addModuleInPublishing(m);
	}
      
    }	
  }
  
  public IOracleApaasServerConfig getConfig()
  {
      return this.config;
  }
    

  /**
   * Binds the server config model to the working copy: the name property maps to the server name,
   * app URLs to a string attribute whose key equals the constant's text, and any other property
   * raises IllegalStateException.
   */
  static final class ConfigResource extends Resource
  {
    private final String PROP_APP_URLS = "PROP_APP_URLS";
    
    final IServerWorkingCopy wc;
    
    public ConfigResource( IServerWorkingCopy wc)
    {
      super(null);
      this.wc = wc;
    }    
    
    @Override
    protected PropertyBinding createBinding( Property property )
    {
      if( property.definition() == IOracleApaasServerConfig.PROP_NAME )
      {
        return new ValuePropertyBinding()
        {
          @Override
          public String read()
          {
            return wc.getName();
          }

          @Override
          public void write( String value )
          {
            wc.setName( value );
          }
        };
      }
      else if( property.definition() == IOracleApaasServerConfig.PROP_APP_URLS )
      {
        return new ValuePropertyBinding()
        {
          @Override
          public String read()
          {
            // An unset URL attribute reads as an empty string, never null.
            return wc.getAttribute( PROP_APP_URLS, "" );
          }

          @Override
          public void write( String value )
          {
            wc.setAttribute( PROP_APP_URLS, value );
          }
        };
      }

      throw new IllegalStateException();
    } 
    
    @Override
    public <A> A adapt( Class<A> adapterType )
    {
      // Lets model consumers get the server working copy by asking for IServerWorkingCopy.
      if( adapterType == IServerWorkingCopy.class )
      {
        return (A) wc;
      }
      
      return super.adapt( adapterType );
    }
  }
}
