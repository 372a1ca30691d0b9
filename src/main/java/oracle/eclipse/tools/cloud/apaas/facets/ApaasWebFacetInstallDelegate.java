/*
 * Sets up a Maven web project for the web facet. It reports "war" from getPackage, adds container
 * dependencies to the POM model, and seeds the project with files copied from templates in this
 * package's resources folder. updateMavenModel extends the inherited model update: it adds
 * WEB-INF/web.xml and an index page to the folder found by getWebContentFolder.
 * addEmbeddedApplicationServer picks Tomcat or Jetty from the install config, then adds that
 * container's dependencies and a generated application/Main.java. Each copy step leaves an
 * existing file untouched and silently skips a template that is not on the class path.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;

import org.apache.maven.model.Build;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.componentcore.internal.ComponentResource;
import org.eclipse.wst.common.componentcore.internal.StructureEdit;
import org.eclipse.wst.common.componentcore.internal.WorkbenchComponent;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class ApaasWebFacetInstallDelegate extends ApaasFacetInstallDelegate
{
    public static final String FACET_ID = "oracle.cloud.apaas.web";
    
    /**
     * Looked up once from the facet id above, when the class is initialised; DEFAULT_WEB_FACET is
     * version "1.0" of that facet.
     */
    public static final IProjectFacet FACET = ProjectFacetsManager.getProjectFacet( FACET_ID );
    public static final IProjectFacetVersion DEFAULT_WEB_FACET = FACET.getVersion("1.0");

    @Override
    protected String getPackage()
    {
        return "war";
    }
    
    @Override
    protected void addResources( Build build, IProject project, IProgressMonitor monitor ) throws CoreException
    {
        super.addResources( build, project, monitor );
    }
    
    @Override
    protected void addEmbeddedApplicationServer( IProject project, Model pomModel, IProgressMonitor monitor ) throws CoreException
    {
        // The choice comes from the install config held in the inherited config field. A choice
        // that is neither TOMCAT nor JETTY adds no dependencies and no main class.
        WebContainerChoice webServer = this.config.getInstallConfig().getBundleWebServer().content();
        
        if( WebContainerChoice.TOMCAT == webServer )
        {
            // Both calls edit the same pomModel. The main-class step also sets the model's
            // mainApplication property when its template is found.
            addEmbeddedTomcatDependencies( pomModel );
            addEmbeddedTomcatMainClass( project, pomModel, monitor );
        }
        else if( WebContainerChoice.JETTY == webServer )
        {
            addJettyDependencies( pomModel );
            addJettyMainClass( project, pomModel, monitor );
        }
    }
    
    @Override
    protected boolean createWithSampleApplications( IProject project, IProgressMonitor monitor ) throws CoreException, InvocationTargetException, InterruptedException
    {
        // Returns false and creates nothing.
        return false;
    }
    
    /**
     * Finds the web content root by scanning each workbench module's component resources for one
     * mapped to runtime path "/". The first such resource whose portable source path does not
     * start with "/target/" wins. For example, if "/target/web-resources" and "/WebContent" are
     * both mapped to "/", the first is skipped and the folder "/WebContent" is returned. With no
     * match it falls back to "/src/main/webapp/" if that folder exists, and otherwise returns
     * null, which both callers in this class check for.
     */
    static IFolder getWebContentFolder( IProject project )
    {
        // A read-only structure edit. It is disposed both before returning a match and after the
        // loop, so each normal exit releases it.
        final StructureEdit edit = StructureEdit.getStructureEditForRead( project );

        for( WorkbenchComponent c : edit.getWorkbenchModules() )
        {
            for( Object o : c.getResources() )
            {
                // Resource entries of any other type are ignored.
                if( o instanceof ComponentResource )
                {
                    final ComponentResource res = (ComponentResource) o;
                    final String runtimePath = res.getRuntimePath().toString();
                    
                    if( runtimePath.equals( "/" ) )
                    {
                        final IPath srcPath = res.getSourcePath();
                        
                        if( srcPath.toPortableString().startsWith( "/target/" ) )
                        {
                            continue;
                        }
                        
                        edit.dispose();
                        return project.getFolder( srcPath );
                    }
                }
            }
        }
        edit.dispose();

        final IFolder defaultWebFolder = project.getFolder( "/src/main/webapp/" );
        if( defaultWebFolder.exists() )
        {
            return defaultWebFolder;
        }

        return null;
    }

    @Override
    protected Model updateMavenModel( IProject project, IProgressMonitor monitor ) throws CoreException 
    {
        final WebContainerChoice webServer = this.config.getInstallConfig().getBundleWebServer().content();
        
        // The base class updates the model first; the web files are added on top of its result,
        // which is also what this method returns.
        Model model = super.updateMavenModel( project, monitor );
     
        addWebXml( project, model, monitor );
        
     
        IFolder webFolder = getWebContentFolder( project );
        
        // Only Tomcat gets a JSP index page; Jetty and any other choice get static HTML. Without a
        // web content folder there is no index page.
        if( webFolder == null )
        {
            return model;
        }
        if( WebContainerChoice.TOMCAT == webServer )
        {
            addIndexPage( webFolder, "index.jsp", monitor );
        }
        else
        {
            addIndexPage( webFolder, "index.html", monitor );
        }

        return model;
    }
    
    /**
     * Copies the bundled web.xml template into WEB-INF under the web content folder. The template
     * is looked up on this class's class loader at the package path plus "/resources/web.xml",
     * that is "oracle/eclipse/tools/cloud/apaas/facets/resources/web.xml". An existing web.xml is
     * never overwritten, and a missing template creates nothing, not even WEB-INF.
     */
    public static void addWebXml( IProject project, Model model, IProgressMonitor monitor ) throws CoreException
    {
        IFolder webFolder = getWebContentFolder( project );

        // Without a web content folder there is nowhere to put web.xml.
        if( webFolder == null )
        {
            return;
        }

        IFile webXmlFile = webFolder.getFile( "WEB-INF/web.xml" );
        
        if( webXmlFile.exists() )
        {
            return;
        }

        String packagePath = ApaasWebFacetInstallDelegate.class.getPackage().getName().replace( '.', '/' );
        
        ClassLoader classLoader = ApaasWebFacetInstallDelegate.class.getClassLoader();
        
        InputStream inputStream = classLoader.getResourceAsStream( packagePath + "/resources/web.xml" );
        
        if ( inputStream != null ) 
        {
            // getFile("WEB-INF/web.xml") makes the parent a folder, so the cast holds. WEB-INF
            // must exist before the file in it can be created.
            IFolder webInf = (IFolder) webXmlFile.getParent();
            
            if( ! webInf.exists() )
            {
                webInf.create( true, true, monitor );
            }
            
            webXmlFile.create( inputStream, true, monitor );
        }
    }
    
    /**
     * Copies a bundled template with the same name as the page, e.g. "index.jsp", from the
     * resources folder into the web folder. An existing page is kept as is, and a template that is
     * not found leaves the folder unchanged.
     */
    public static void addIndexPage( IFolder webFolder, String indexPage, IProgressMonitor monitor ) throws CoreException
    {
        IFile indexFile = webFolder.getFile( indexPage );
        
        if( indexFile.exists() )
        {
            return;
        }

        String packagePath = ApaasWebFacetInstallDelegate.class.getPackage().getName().replace( '.', '/' );
        
        ClassLoader classLoader = ApaasWebFacetInstallDelegate.class.getClassLoader();
        
        InputStream inputStream = classLoader.getResourceAsStream( packagePath + "/resources/" + indexFile.getName() );
        
        if ( inputStream != null ) 
        {
            indexFile.create( inputStream, true, monitor );
        }
    }
    

    public static void addEmbeddedTomcatMainClass( IProject project, Model model, IProgressMonitor monitor ) throws CoreException
    {
        // The server name selects the template, here "Tomcat.Main.java.txt".
        addEmbeddedWebServerMainClass( project, model, "Tomcat", monitor );
    }

    public static void addJettyMainClass( IProject project, Model model, IProgressMonitor monitor ) throws CoreException
    {
        // Selects the template "Jetty.Main.java.txt".
        addEmbeddedWebServerMainClass( project, model, "Jetty", monitor );
    }
    
    /**
     * Generates application/Main.java under the chosen source folder from the template
     * "<webServer>.Main.java.txt" in the bundled resources. When Main.java already exists it is
     * kept, and the opened template stream is closed unused; a failure to close is only logged.
     * Whenever the template is found, the POM property mainApplication is set to
     * "application.Main", whether or not Main.java was written. A missing template creates no
     * application folder and sets no property.
     */
    public static void addEmbeddedWebServerMainClass( IProject project, Model model, String webServer, IProgressMonitor monitor ) throws CoreException
    {
        List<IFolder> srcFolders = getJavaSourcePathList( project );

        // Only the first Java source folder gets Main.java; without one, Maven's default
        // src/main/java does.
        IFolder src = srcFolders.isEmpty() ? project.getFolder( "/src/main/java" ) : srcFolders.get( 0 );

        if( ! src.exists() )
        {
            // Created before the template lookup, so even when the template is missing this folder
            // stays in place.
            src.create( true, true, monitor );
        }
        
        IFile mainJava = src.getFile( "/application/Main.java" );
        
        String packagePath = ApaasWebFacetInstallDelegate.class.getPackage().getName().replace( '.', '/' );
        
        ClassLoader classLoader = ApaasWebFacetInstallDelegate.class.getClassLoader();
        
        InputStream inputStream = classLoader.getResourceAsStream( packagePath + "/resources/" + webServer + ".Main.java.txt" );
        
        if ( inputStream != null ) 
        {
            IFolder appFolder = (IFolder) mainJava.getParent();
            
            if( ! appFolder.exists() )
            {
                appFolder.create( true, true, monitor );
            }
            
            if( ! mainJava.exists() )
            {
                mainJava.create( inputStream, true, monitor );
            }
            else
            {
                try
                {
                    inputStream.close();
                }
                catch( IOException e )
                {
                    CloudPlugin.log( e );
                }
            }
            
            model.getProperties().setProperty( "mainApplication", "application.Main" );
        }
    }
    
    /**
     * Adds a tomcat.version property and six dependencies that take their version from it through
     * "${tomcat.version}", so changing that one property moves all six. jstl is added separately
     * with its own fixed version "1.2". Entries are appended without checking the model for
     * existing ones, so a second call adds the dependencies again.
     */
    public static void addEmbeddedTomcatDependencies( Model model )
    {
        model.addProperty("tomcat.version", "8.5.0");
        
        for( String[] artifact : new String[][] 
        {
            { "org.apache.tomcat.embed", "tomcat-embed-core" },
            { "org.apache.tomcat.embed", "tomcat-embed-logging-juli" },
            { "org.apache.tomcat.embed", "tomcat-embed-jasper" },
            { "org.apache.tomcat", "tomcat-jasper" }, 
            { "org.apache.tomcat", "tomcat-jasper-el" }, 
            { "org.apache.tomcat", "tomcat-jsp-api" },
        } )
        {
            Dependency dep = new Dependency();
            dep.setGroupId( artifact[ 0 ] );
            dep.setArtifactId( artifact[ 1 ] );
            dep.setVersion("${tomcat.version}");
            model.addDependency( dep );
        }
        
        Dependency dep = new Dependency();
        dep.setGroupId("jstl");
        dep.setArtifactId("jstl");
        dep.setVersion("1.2");
        model.addDependency( dep );
    }

    /**
     * Adds a jettyVersion property and eleven dependencies, each row giving group, artifact and
     * version. Rows whose version is "${jettyVersion}" follow the property; the others are fixed.
     * It then appends jetty-maven-plugin with that property as its version. model.getBuild() is
     * used directly, so the model must already have a Build. As with Tomcat, existing entries are
     * not checked.
     */
    public static void addJettyDependencies( Model model ) 
    {
        model.addProperty("jettyVersion", "9.2.19.v20160908");
        
        for( String[] artifact : new String[][] 
        {
            { "javax.servlet", "javax.servlet-api", "3.1.0" },
            { "javax.servlet.jsp", "javax.servlet.jsp-api", "2.3.1" },
            { "org.glassfish.web", "javax.servlet.jsp", "2.3.2" }, 
            { "javax.el", "javax.el-api", "3.0.0" }, 
            { "org.glassfish", "javax.el", "3.0.0" }, 
            { "org.eclipse.jetty", "jetty-annotations", "${jettyVersion}" },
            { "org.eclipse.jetty", "jetty-webapp", "${jettyVersion}" },
            { "org.eclipse.jetty", "apache-jsp", "${jettyVersion}" },
            { "org.eclipse.jetty", "apache-jstl", "${jettyVersion}" },
            { "org.eclipse.jetty", "jetty-servlets", "${jettyVersion}" },
            { "org.eclipse.jetty.toolchain", "jetty-jsp-jdt", "2.3.3" },
        } )
        {
            Dependency dep = new Dependency();
            dep.setGroupId( artifact[ 0 ] );
            dep.setArtifactId( artifact[ 1 ] );
            dep.setVersion( artifact[ 2 ] );
            
            model.addDependency( dep );
        }
        
        Plugin plugin = new Plugin();
        plugin.setGroupId( "org.mortbay.jetty" );
        plugin.setArtifactId( "jetty-maven-plugin" );
        plugin.setVersion( "${jettyVersion}" );
        model.getBuild().getPlugins().add( plugin );
    }
}
