/*
 * Backs a Sapphire deployment configuration model with a deployment.json file, which Jackson's
 * ObjectMapper parses into a DeploymentJson held in config. The constructor loads the file for the
 * given project and server. Property bindings then read and write config directly, except that
 * environment variables are edited through a cached KeyValue list. getJsonText copies that list
 * back into config before serialising, and save rewrites the whole file from that text. The nested
 * ServiceResource and EnvironmentVariableResource classes each wrap a single Service or KeyValue,
 * so the list bindings can expose them as model elements.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.AttributeValueBinding;
import oracle.eclipse.tools.cloud.apaas.DeploymentJson;
import oracle.eclipse.tools.cloud.apaas.KeyValue;
import oracle.eclipse.tools.cloud.apaas.Service;
import oracle.eclipse.tools.common.util.fileio.FileUtil;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.LayeredListPropertyBinding;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.wst.server.core.IServer;

public class DeploymentResource extends Resource 
{
    private final IProject project;
    private final IServer server;
    
    /**
     * Set by the constructor, either from the parsed file or to a new DeploymentJson, so it is
     * non-null once construction succeeds.
     */
    private DeploymentJson config = null;
    /**
     * Lazily built copy of config's environment map as KeyValue pairs. Once built, this is the
     * list the environment binding edits; config's map only sees those edits when getJsonText
     * calls updateEnvironment.
     */
    private List<KeyValue> envVarList = null;
    
    /**
     * Builds the list on the first call from config.getEnvironment(), in that map's iteration
     * order, and returns the same list object afterwards. Later changes made directly to the map
     * are not picked up.
     */
    public List<KeyValue> getEnvVarAsList()
    {
        if( envVarList == null ) 
        {
            envVarList = new ArrayList<KeyValue>();
            for( Map.Entry<String, String> e : config.getEnvironment().entrySet() ) 
            {
                envVarList.add( new KeyValue( e.getKey(), e.getValue() ) );
            }
        }
        
        return envVarList;
    }

    public DeploymentResource( IProject project, IServer server ) 
    {
        // A root resource with no parent resource.
        super( null );
        
        this.project = project;
        this.server = server;
        
        // Computing the path also creates the server's configuration folder when a server is
        // given.
        File deploymentJson = getDeploymentJson( project, server );
        
        // A missing file leaves config as a new empty DeploymentJson. A file that cannot be read
        // or parsed is an error, so that no save replaces it with defaults.
        if( deploymentJson.exists() ) 
        {
            ObjectMapper mapper = new ObjectMapper();
            
            try 
            {
                config = mapper.readValue( FileUtil.readFile( deploymentJson ), DeploymentJson.class );
                // Builds the environment list right away from the freshly parsed config.
                getEnvVarAsList();
                return;
                
            } catch (Exception e) {
                
                throw new RuntimeException( "Error reading " + deploymentJson, e );
            }
        }
        
        config = new DeploymentJson();
    }

    /**
     * Resolves where the configuration lives. With a server the path is <plugin state
     * location>/APAAS/servers/<id>/<project name>/deployment.json, where <id> is the server's
     * INSTANCE_ID attribute, or the server id when that attribute is not set. Missing folders on
     * that path are created as a side effect. Without a server it is the file system location of
     * the project's .settings/deployment.json, and no folders are created.
     */
    public static File getDeploymentJson( IProject project, IServer server )
    {
        if ( server != null )
        {
            final IPath stateLoc = CloudPlugin.getDefault().getStateLocation();

            final IPath serverStateDir 
                = stateLoc
                    .append("APAAS")
                    .append("servers")
                    .append(server.getAttribute( "INSTANCE_ID", server.getId() ) );
            
            final IPath deploymentCfgDir = serverStateDir.append( project.getName() );
            
            File deploymentCfgFolder = new File( deploymentCfgDir.toPortableString() );
            
            if ( ! deploymentCfgFolder.exists() )
            {
                deploymentCfgFolder.mkdirs();
            }
            
            return new File( deploymentCfgFolder, "deployment.json" );
        }
        else
        {
            IFile deploymentJson = project.getFile( "/.settings/deployment.json" );
            
            // getLocation gives the file system path of the workspace file, which need not exist
            // yet.
            return deploymentJson.getLocation().toFile();
        }
    }

    public DeploymentJson getJsonObject() 
    {
       return config;
    }
    
    /**
     * Copies the edited environment list back into config, so the call changes config as well as
     * reading it. It then renders config as pretty-printed JSON; a serialisation failure is logged
     * and returns null instead of throwing.
     */
    public String getJsonText() 
    {
        config.updateEnvironment( envVarList );
        ObjectMapper mapper = new ObjectMapper();
        
        try 
        {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString( config );
        }
        catch( Exception e )
        {
            CloudPlugin.log( e );
            return null;
        }
    }
    
    @Override 
    public void save() throws ResourceStoreException
    {
        // Building the text first is also what syncs the environment list into config. The path is
        // recomputed on each save, which for a server recreates a missing folder.
        final String jsonInString = getJsonText();
        
        File deploymentJson = getDeploymentJson( this.project, this.server );
        
        try
        {
            if( ! deploymentJson.exists() ) 
            {
                FileUtil.writeTextFile( deploymentJson, jsonInString );
            }
            else
            {
                // The existing file is deleted first, so its contents are fully replaced. IO
                // errors are logged and rethrown as ResourceStoreException.
                FileUtil.delete( deploymentJson );
                FileUtil.writeTextFile( deploymentJson, jsonInString );
            }
        }
        catch( IOException e )
        { 
            CloudPlugin.log( e );
            throw new ResourceStoreException( e );
        }
    }
    
    @Override
    protected PropertyBinding createBinding( final Property property )
    {
        final PropertyDef def = property.definition();
            
        // Properties are matched by identity against the definitions in IDeploymentConfig; any
        // other property gets no binding.
        if( def == IDeploymentConfig.PROP_MEMORY )
        {
            return new ValuePropertyBinding()
            {
                // Strips the "G" unit; the "1G" default reads as unset.
                @Override
                public String read()
                {
                    String val = DeploymentResource.this.config.getMemory();

                    if( val != null )
                    {
                        // Worked cases: null stays null, "1G" gives null, "4G" gives "4", "512M"
                        // has no G and gives null, and "G" alone has the unit at index 0 and gives
                        // null.
                        if( ! "1G".equals( val ) )
                        {
                            final int unitIndex = val.indexOf( 'G' );
                            
                            if ( unitIndex > 0 )
                            {
                                val = val.substring( 0, unitIndex );
                            }
                            else
                            {
                                return null;
                            }
                        }
                        else
                        {
                            return null;
                        }
                    }
                    
                    return val;
                }

                @Override
                public void write( final String value ) 
                {
                    // The inverse of read: "4" is stored as "4G", and clearing the value (null)
                    // stores the "1G" default, which read then reports as unset again.
                    if( value != null )
                    {
                        DeploymentResource.this.config.setMemory( value + "G" );
                    }
                    else
                    {
                        DeploymentResource.this.config.setMemory( "1G" );
                    }
                }
            };
        }
        else if( def == IDeploymentConfig.PROP_INSTANCES )
        {
            return new ValuePropertyBinding()
            {
                @Override
                public String read()
                {
                    // An instance count of 1 reads as unset (null); any other count, such as 3,
                    // reads as "3".
                    if( DeploymentResource.this.config.getInstances() != 1 ) 
                    {
                        return DeploymentResource.this.config.getInstances() + "";
                    }
                    else
                    {
                        return null;
                    }
                }

                @Override
                public void write( final String value ) 
                {
                    // Null or non-numeric text such as "two" makes Integer.valueOf throw, so the
                    // count falls back to 1, the value that reads back as unset.
                    try 
                    {
                        DeploymentResource.this.config.setInstances( Integer.valueOf( value ) );
                    } 
                    catch ( Exception e ) 
                    {
                        DeploymentResource.this.config.setInstances( 1 );
                    }
                }
            };
        }
        else if( def == IDeploymentConfig.PROP_ENVIRONMENT )
        {
            return createEnvironmentVariableListBinding();
        }
        else if( def == IDeploymentConfig.PROP_SERVICES )
        {
            return createServicesListBinding();
        }
        
        return null;
    }
    
    /**
     * Exposes the cached environment list to Sapphire as IEnvironmentVariable elements, each
     * wrapping one KeyValue. Inserts and removes edit that list, not config's map.
     */
    private PropertyBinding createEnvironmentVariableListBinding() 
    {      
        return new LayeredListPropertyBinding()
        {
            @Override
            protected List<?> readUnderlyingList()
            {
                return getEnvVarAsList();
            }

            @Override
            public void remove( final Resource resource ) 
            {
                EnvironmentVariableResource res = (EnvironmentVariableResource) resource;
                
                // Only the cached list changes; config sees the removal on the next getJsonText.
                envVarList.remove( res.getInst() );
            }
            
            @Override
            protected Resource resource( final Object obj ) 
            {
                // Each entry gets a new EnvironmentVariableResource whose parent is this resource.
                KeyValue inst = (KeyValue) obj;
                return new EnvironmentVariableResource( DeploymentResource.this, inst );
            }

            @Override
            protected Object insertUnderlyingObject( final ElementType type, final int position ) 
            {
                // A new variable starts with the placeholder key "key1" and value "value1" at the
                // requested position.
                KeyValue kv = new KeyValue( "key1", "value1" );
                getEnvVarAsList().add( position, kv );
                return kv;
            }

            @Override
            public ElementType type( final Resource obj )
            {
                return IEnvironmentVariable.TYPE;
            }
        };
    }
    
    /**
     * Unlike environment variables, services are edited in place in config's own services list, so
     * no sync step is needed before saving.
     */
    private PropertyBinding createServicesListBinding()
    {
        return new LayeredListPropertyBinding()
        {
            @Override
            protected List<?> readUnderlyingList()
            {
                return config.getServices();
            }

            @Override
            public void remove( final Resource resource ) 
            {
                ServiceResource res = (ServiceResource) resource;
                
                config.getServices().remove( res.getInst() );
            }
        
            @Override
            protected Resource resource( final Object obj ) 
            {
                Service inst = (Service) obj;
                return new ServiceResource( DeploymentResource.this, inst );
            }

            @Override
            protected Object insertUnderlyingObject( final ElementType type, final int position ) 
            {
                Service svc = new Service();
                // The identifier is "id_" followed by the current time in milliseconds. The type
                // starts as "DBAAS" and the other text fields start empty.
                svc.setIdentifier( "id_" + System.currentTimeMillis() );
                svc.setType( "DBAAS" );
                svc.setName( "" );
                svc.setUsername( "" );
                svc.setPassword( "" );
                
                config.getServices().add( position, svc );
                
                return svc;
            }

            @Override
            public ElementType type( final Resource obj )
            {
                return IService.TYPE;
            }
        };
    }

    /**
     * Wraps one Service as a child of the deployment resource. Every property is bound by handing
     * that Service and the property definition's name to AttributeValueBinding.
     */
    public static class ServiceResource extends Resource
    {
        private Service inst;
        
        public ServiceResource( final DeploymentResource deploymentResource, final Service inst ) 
        {
            super( deploymentResource );
            
            this.inst = inst;
        }
        
        @Override
        protected PropertyBinding createBinding( final Property property )
        {
            PropertyDef def = property.definition();
            
            String name = def.name();
            
            return new AttributeValueBinding(this.inst, name);
        }
        
        public Service getInst() 
        {
            return this.inst;
        }
    }
    
    /**
     * Wraps one KeyValue: the name property maps to its key and the value property to its value.
     * Reads and writes go straight to that shared KeyValue, so they change the entry in the cached
     * environment list.
     */
    public static class EnvironmentVariableResource extends Resource
    {
        KeyValue inst;
        
        public EnvironmentVariableResource( final DeploymentResource deploymentResource, final KeyValue inst ) 
        {
            super( deploymentResource );
            
            this.inst = inst;
        }
        
        public KeyValue getInst() 
        {
            return this.inst;
        }

        @Override
        protected PropertyBinding createBinding(final Property property) 
        {
            final PropertyDef def = property.definition();

            if( def == IEnvironmentVariable.PROP_NAME )
            {
                return new ValuePropertyBinding()
                {
                    @Override
                    public String read()
                    {
                        return EnvironmentVariableResource.this.inst.getKey();
                    }
                
                    @Override
                    public void write( final String value ) 
                    {
                        EnvironmentVariableResource.this.inst.setKey( value );
                    }
                }; 
            }
            else if( def == IEnvironmentVariable.PROP_VALUE )
            {
                return new ValuePropertyBinding()
                {
                    @Override
                    public String read()
                    {
                        return EnvironmentVariableResource.this.inst.getValue();
                    }
                
                    @Override
                    public void write( final String value ) 
                    {
                        EnvironmentVariableResource.this.inst.setValue( value );
                    }
                }; 
            }
            
            // Any other property is left unbound.
            return null;
        }
    };
    
}
