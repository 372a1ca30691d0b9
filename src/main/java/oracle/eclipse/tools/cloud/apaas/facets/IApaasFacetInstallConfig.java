/*
 * Declares the Sapphire model that holds the answers gathered when this facet is installed into a
 * project: Maven coordinates, the main class, generation and skip flags, the bundled web
 * container, the Node.js entry file and the Node.js install folder. TYPE is created first, and
 * each ValueProperty or TransientProperty below is registered against it. Sapphire then supplies
 * the implementation, pairing each property name with the getter and setter of the same name. The
 * annotations carry the rules that the framework checks, such as required fields, defaults given
 * as text and path checks, so the accessors have no code of their own. The model also inherits
 * whatever Debuggable and JavaServiceConnection declare.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import oracle.eclipse.tools.cloud.Debuggable;
import oracle.eclipse.tools.cloud.JavaServiceConnection;

import org.eclipse.core.resources.IProject;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ReferenceValue;
import org.eclipse.sapphire.Transient;
import org.eclipse.sapphire.TransientProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.java.JavaType;
import org.eclipse.sapphire.java.JavaTypeConstraint;
import org.eclipse.sapphire.java.JavaTypeKind;
import org.eclipse.sapphire.java.JavaTypeName;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.AbsolutePath;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Documentation;
import org.eclipse.sapphire.modeling.annotations.FileSystemResourceType;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.MustExist;
import org.eclipse.sapphire.modeling.annotations.Reference;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;
import org.eclipse.sapphire.modeling.annotations.ValidFileSystemResourceType;

public interface IApaasFacetInstallConfig extends Debuggable, JavaServiceConnection {
	
    /**
     * Must be initialized before the property constants below, since each one passes it to its
     * constructor. Static interface fields run in text order, so a property moved above this line
     * would be handed null.
     */
    ElementType TYPE = new ElementType( IApaasFacetInstallConfig.class );
    
    // group id
    
    @Label( standard = "group id" )
    @Required
    ValueProperty PROP_GROUP_ID = new ValueProperty(TYPE, "GroupId"); //$NON-NLS-1$

    Value<String> getGroupId();
    void setGroupId(final String value);

    // artifact id
    
    @Label( standard = "&application name" )
    @Required
    ValueProperty PROP_ARTIFACT_ID = new ValueProperty(TYPE, "ArtifactId"); //$NON-NLS-1$

    /**
     * The property is named ArtifactId although its label calls it the application name. The
     * accessors follow the property name, not the label.
     */
    Value<String> getArtifactId();
    void setArtifactId(final String value);

    // Project

    @Type( base = IProject.class )
    TransientProperty PROP_PROJECT = new TransientProperty(TYPE, "Project"); //$NON-NLS-1$

    /**
     * Being transient, the IProject reference lives only in memory and is not written out with the
     * rest of the model.
     */
    Transient<IProject> getProject();
    void setProject(IProject project);
    
    // don't do build script and application assemblt
    @Label(standard="&skip generating Maven build script.")
    @Type(base=Boolean.class)
    @DefaultValue(text="false")
    @Documentation(content="Skip the generation of build scripts and application assembly config file to assemle the application for deployment. Turn on this option if you want to manage the application assembly yourself")
    ValueProperty PROP_SKIP_APPLICATION_ASSEMBLY = new ValueProperty(TYPE, "SkipApplicationAssembly"); //$NON-NLS-1$

    /**
     * Boolean properties use an is prefix for the getter. When nothing is set, this reads false
     * from the text default.
     */
    Value<Boolean> isSkipApplicationAssembly();
    /**
     * The String overload takes text such as "true" and leaves the conversion to Sapphire. The
     * Boolean overload stores the value directly.
     */
    void setSkipApplicationAssembly(String skipApplicationAssembly);
    void setSkipApplicationAssembly(Boolean skipApplicationAssembly);
    
    // main class
    @Type(base=JavaTypeName.class)
    @Reference( target = JavaType.class )
    @Label(standard="main class")
    @DefaultValue(text="Main")
    @JavaTypeConstraint(kind=JavaTypeKind.CLASS)
    @Required
    @Documentation(content = "The main Java class to launch the application")    
    ValueProperty PROP_MAIN_CLASS = new ValueProperty(TYPE, "MainClass"); //$NON-NLS-1$

    ReferenceValue<JavaTypeName,JavaType> getMainClass();
    void setMainClass( String mainClass );
    void setMainClass( JavaTypeName mainClass );
	
	// generate jersey rest application
    @Label(standard="Creating REST Web Service with Grizzly and &Jersey")
    @Type(base=Boolean.class)
    @DefaultValue(text="true")
    ValueProperty PROP_GENERATE_JERSEY_REST_SERVICE = new ValueProperty(TYPE, "GenerateJerseyRestService"); //$NON-NLS-1$
    /**
     * Defaults to true, so the Jersey REST service is selected unless the user clears it.
     */
    Value<Boolean> isGenerateJerseyRestService();
    void setGenerateJerseyRestService( String generateJerseyRestService );
    void setGenerateJerseyRestService( Boolean generateJerseyRestService );	    

    // found jdk
    @Type(base=Boolean.class)
    @DefaultValue(text="false")
    ValueProperty PROP_FOUND_JDK = new ValueProperty(TYPE, "FoundJdk"); //$NON-NLS-1$
    Value<Boolean> isFoundJdk();
    void setFoundJdk( String foundJdk );
    void setFoundJdk( Boolean foundJdk );

    // is new project
    @Type(base=Boolean.class)
    @DefaultValue(text="false")
    ValueProperty PROP_NEW_PROJECT = new ValueProperty(TYPE, "NewProject"); //$NON-NLS-1$
    Value<Boolean> isNewProject();
    void setNewProject( String newProject );
    void setNewProject( Boolean newProject );

	// add Grizzly or Tomcat
    @Label(standard="b&undle web container")
    @Type(base=WebContainerChoice.class)
    @DefaultValue(text="TOMCAT")
    ValueProperty PROP_BUNDLE_WEB_SERVER = new ValueProperty(TYPE, "BundleWebServer"); //$NON-NLS-1$
    /**
     * The default TOMCAT is given as text, so Sapphire must parse it into a WebContainerChoice.
     * The text has to stay in step with that type's values.
     */
    Value<WebContainerChoice> getBundleWebServer();
    void setBundleWebServer( String webServer );
    void setBundleWebServer( WebContainerChoice webServer );
    
	// Node.js main application file
    @Label(standard="Main application js file")
    @Type(base=Path.class)
    @ValidFileSystemResourceType(FileSystemResourceType.FILE)
    @Required
    @DefaultValue(text="server.js")
    ValueProperty PROP_SERVER_JS_FILE = new ValueProperty(TYPE, "ServerJsFile"); //$NON-NLS-1$
    /**
     * Checked as a path that names a file, not a folder. The default server.js is relative, unlike
     * the absolute path demanded for the Node.js location.
     */
    Value<Path> getServerJsFile();
    void setServerJsFile( String serverJsFile );
    void setServerJsFile( Path serverJsFile );
    
    // location of Node.js install
    @Type(base = Path.class)
	@Label(standard = "Node.js &location")
	@Required
	@MustExist
	@AbsolutePath
	@ValidFileSystemResourceType(FileSystemResourceType.FOLDER)
	@Documentation(content = "The location of the Node.js Runtime Environment that will be used run Node.js applications for the Java Service. The service supports up to Java 6.")
    @Services( 
            {
                // Two service classes from ApaasFacetConfig are attached here, alongside the
                // declarative @MustExist, @AbsolutePath and folder checks.
                @Service(impl=ApaasFacetConfig.NodeJsRuntimeEnvironmentLocationValidationService.class),
                @Service(impl=ApaasFacetConfig.NodeJsRuntimeEnvironmentLocationDefaultValueService.class)
            } )
	ValueProperty PROP_NODE_JS_LOCATION = new ValueProperty(TYPE, "NodeJsLocation"); //$NON-NLS-1$
    /**
     * Must name an existing absolute folder. A relative path or a path to a file fails validation.
     */
    Value<Path> getNodeJsLocation();
    void setNodeJsLocation( String nodeJsLocation );
    void setNodeJsLocation( Path nodeJsLocation );
}
