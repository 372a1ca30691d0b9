package oracle.eclipse.tools.cloud.apaas.facets;

import java.util.Set;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.ManifestJson;
import oracle.eclipse.tools.common.util.StringInputStream;

import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.sapphire.modeling.ResourceStoreException;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;

/*
 * - Use ObjectMapper as JsonModelStore 
 * 		Maps JSON directly into POJOs (Plain Old Java Objects)
 * 		Uses the Java Bean naming convention
 */

public class ManifestResource extends Resource
{
	/**
	 * The manifest.json that was read; without one the resource cannot be made.
	 */
	private IFile manifestJson = null;
	private ManifestJson config = null; // Maps JSON directly into POJOs (Plain Old Java Objects) 
	/**
	 * The JVM option that the continuous flight recording property adds to or removes from the
	 * command line.
	 */
	private static final String VM_OPTION_JFR_CONTINUOUS_RECORDING = "-XX:FlightRecorderOptions=defaultrecording=true";

	/**
	 * Uses manifest.json at the project root if present. Otherwise it searches the whole project
	 * and returns the last match visited, or null when there is none or the search fails.
	 */
	public static IFile findManifestJson( final IProject project )
	{
		IFile manifestJson = project.getFile( "manifest.json" );

		if( !manifestJson.exists() )
		{
			final IFile[] results = new IFile[ 1 ];

			try
			{
				project.accept( new IResourceVisitor()
				{
					@Override
					public boolean visit( IResource resource ) throws CoreException
					{
						// Descend into the project and every folder so nested manifest.json files
						// are found.
						if( resource instanceof IProject )
						{
							return true;
						}

						if( resource instanceof IFolder )
						{
							return true;
						}

						if( resource.getName().equals( "manifest.json" ) )
						{
							results[ 0 ] = (IFile) resource;
						}

						// Files have no children, so there is nothing further to visit.
						return false;
					}
				} );
			}
			catch( CoreException e )
			{
				CloudPlugin.log( e );
			}

			manifestJson = results[ 0 ];
		}

		return manifestJson;
	}

	/**
	 * Reads and parses the file once; a file that cannot be read or parsed is an error.
	 * super(null) makes this a root resource with no parent.
	 */
	public ManifestResource( IFile manifestJson )
	{
		super( null );

		this.manifestJson = manifestJson;

		/*
		 * - Use ObjectMapper as JsonModelStore Maps JSON directly into POJOs (Plain Old Java Objects)
		 */
		ObjectMapper mapper = new ObjectMapper();
		try
		{
			config = mapper.readValue( manifestJson.getContents(), ManifestJson.class );
		}
		catch( Exception e )
		{
			throw new RuntimeException( "Error reading " + manifestJson, e );
		}
	}

	/**
	 * Writes change only the in-memory config; nothing reaches the file until save().
	 */
	protected void updateDocumentModel()
	{
		/*
		 * Do nothing yet. It is handled at property level.
		 */
	}

	/**
	 * Replaces the in-memory config with the parsed text and refreshes the element so every
	 * binding re-reads it. If parsing fails, the previous config is kept and a CoreException is
	 * thrown.
	 */
	public ManifestJson reloadJsonObject( String text ) throws CoreException
	{
		/*
		 * - Use ObjectMapper as JsonModelStore Maps JSON directly into POJOs (Plain Old Java Objects)
		 */
		ObjectMapper mapper = new ObjectMapper();

		try
		{
			config = mapper.readValue( text, ManifestJson.class );
			super.element().refresh();
		}
		catch( Exception e )
		{
			throw new CoreException( CloudPlugin.createErrorStatus(
					"Error reloading json object.", e ) );
		}

		return config;
	}
	
	/**
	 * Pretty-printed JSON of the current config, or null if serialization fails.
	 */
	public String getJsonText()
	{
		/*
		 * - Use ObjectMapper as JsonModelStore Maps JSON directly into POJOs (Plain Old Java Objects)
		 */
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
		
	/**
	 * Failures are logged and thrown as ResourceStoreException.
	 */
	@Override
	public void save() throws ResourceStoreException
	{
		String jsonInString = getJsonText();
		try
		{
			// FORCE on create and KEEP_HISTORY on update, so the previous content stays in local
			// history.
			if( ! manifestJson.exists() )
			{
				manifestJson.create( new StringInputStream( jsonInString ),
						IResource.FORCE, new NullProgressMonitor() );
			}
			else
			{
				manifestJson.setContents( new StringInputStream( jsonInString ),
						IResource.KEEP_HISTORY, new NullProgressMonitor() );
			}
		}
		catch( CoreException e )
		{
			CloudPlugin.log( e );
			throw new ResourceStoreException( e );
		}
	}

	/**
	 * Property definitions are singletons, so == identifies them.
	 */
	@Override
	protected PropertyBinding createBinding( final Property property )
	{
		/*
		 * -  Return null if a property's binding is not handled in this resource
		 */
		final PropertyDef def = property.definition();
		
		/*
		 * -  Runtime type is derived from the facets of the project holding the manifest.json file
		 */
		if( def == IManifestConfig.PROP_RUNTIME_TYPE ) 
		{
			return new ValuePropertyBinding() 
			{
				@Override
				public String read() 
				{
					IProject project = manifestJson.getProject();
					// Any project without the Node.js facet is reported as "Java".
					if (FacetedProjectUtilities.isProjectOfType(project,"oracle.cloud.apaas.node.js")) 
					{
						return "Node.js";
					}
					else
					{
						return "Java";
					}
				}
				@Override
				public void write( String value ) 
				{
					// Do nothing. This property is read-only.
				}
			};			
		}		
		
		if( def == IManifestConfig.PROP_RUNTIME_VERSION )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{		
					// Stored under the "majorVersion" key of the manifest's runtime map.
					return (String) config.getRuntime().get( "majorVersion" );					
				}

				@Override
				public void write( String value )
				{
					config.getRuntime().put( "majorVersion", value);
					updateDocumentModel();
				}
			};
		}

		if( def == IManifestConfig.PROP_COMMAND )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					return config.getCommand();
				}

				@Override
				public void write( String value )
				{
					config.setCommand( value );
					updateDocumentModel();
				}
			};
		}

		if( def == IManifestConfig.PROP_NOTES )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					return config.getNotes();
				}

				@Override
				public void write( String value )
				{
					config.setNotes( value );
				}
			};
		}

		if( def == IManifestConfig.PROP_BUILD )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					// The build, commit and version values live in the manifest's release map.
					return (String) config.getRelease().get( "build" );
				}

				@Override
				public void write( String value )
				{
					config.getRelease().put( "build", value );
					updateDocumentModel();
				}
			};
		}

		if( def == IManifestConfig.PROP_COMMIT )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					return (String) config.getRelease().get( "commit" );
				}

				@Override
				public void write( String value )
				{
					config.getRelease().put( "commit", value );
				}
			};
		}

		if( def == IManifestConfig.PROP_STARTUP_TIME )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					return config.getStartupTime();
				}

				@Override
				public void write( String value )
				{
					config.setStartupTime( value );
					updateDocumentModel();
				}
			};
		}

		if( def == IManifestConfig.PROP_VERSION )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					return (String) config.getRelease().get( "version" );
				}

				@Override
				public void write( String value )
				{
					config.getRelease().put( "version", value );
					updateDocumentModel();
				}
			};
		}

		if( def == IManifestConfig.PROP_CONTINUOUS_JAVA_FLIGHT_RECORDING )
		{
			return new ValuePropertyBinding()
			{
				@Override
				public String read()
				{
					// Enabled only when the command starts with "java " and contains the option
					// anywhere; without a command it is off.
					String command = config.getCommand();
					
					/*
					 * Only command lines starting with "java " are checked. If launched through a script file,
					 * this flag is ignored.
					 */
					int n = command != null ? command.indexOf("java ") : -1;
										
					if( n == 0 && command.contains( VM_OPTION_JFR_CONTINUOUS_RECORDING ) )
					{
						return Boolean.toString(true);
					}
					else
					{
						return Boolean.toString(false);
					}
				}

				@Override
				public void write( String value )
				{
					String command = config.getCommand();
					boolean isTrue = Boolean.parseBoolean(value);
					
					// Example: "java -jar app.jar" becomes "java
					// -XX:FlightRecorderOptions=defaultrecording=true -jar app.jar". Disabling
					// removes " " plus the option, which restores "java -jar app.jar".
					if(command != null && command.startsWith("java ")) {
						
						if( !command.contains( VM_OPTION_JFR_CONTINUOUS_RECORDING ) && isTrue )
						{
							/*
							 * - Insert the option right after the leading "java "
							 * - Skip first five letters i.e. java 
							 */					  
							command =  new StringBuilder( "java " ).append(VM_OPTION_JFR_CONTINUOUS_RECORDING ).append(  " " ).append( command.substring( 5 ) ).toString();					
							config.setCommand(command);
						}
						else if( !isTrue )
						{							
							command = command.replace( " " + VM_OPTION_JFR_CONTINUOUS_RECORDING, "" );
							config.setCommand(command);
						}
					}
					else {
						if (isTrue) {
							CloudPlugin.logWarning("Java command line not found. If you use a script file as luanch command," 
												+ "please enable Java Flight continuous recording with following JVM option:"
												+ "-XX:FlightRecorderOptions=defaultrecording=true", null);
						}
					}
					
					updateDocumentModel();	
				}
			};
		}

		return null;
	}

	/**
	 * Any runtime type other than "Java", including none, offers the Node.js versions.
	 */
	public static class RuntimeVersionValueService extends PossibleValuesService
	{
		@Override
		protected void compute( final Set<String> values )
		{
			final IManifestConfig cfg = context( IManifestConfig.class );
			if(!"Java".equals( cfg.getRuntimeType().content() ))
			{
				values.add("0.12");
				values.add("0.10");
			}
			else
			{
				values.add("8");
			}
		}
	}

}
