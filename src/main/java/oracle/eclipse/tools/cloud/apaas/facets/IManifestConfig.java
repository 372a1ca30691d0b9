/*
 * Models the fields of an application manifest as a Sapphire element: launch command, notes,
 * runtime type and version, build, commit and version details, startup time and a flight recording
 * switch. Most properties are free text. Startup time is a bounded integer, and the recording
 * switch is a boolean that the command property depends on.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import oracle.eclipse.tools.cloud.Debuggable;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Documentation;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.LongString;
import org.eclipse.sapphire.modeling.annotations.NumericRange;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IManifestConfig extends Debuggable {
	
	ElementType TYPE = new ElementType(IManifestConfig.class);

    // command
    @DependsOn({"ContinuousJavaFlightRecording"})
	@LongString
	
	ValueProperty PROP_COMMAND = new ValueProperty(TYPE, "Command");//$NON-NLS-1$
	public Value<String> getCommand();
	public void setCommand( String value );
	
	// notes
	@LongString
	ValueProperty PROP_NOTES = new ValueProperty(TYPE, "Notes");//$NON-NLS-1$
	public Value<String> getNotes();
	public void setNotes( String value );
	
	// runtime type
	ValueProperty PROP_RUNTIME_TYPE = new ValueProperty(TYPE, "RuntimeType");//$NON-NLS-1$
	public Value<String> getRuntimeType();
	public void setRuntimeType( String value );
	
	// runtime version
	@Service(impl=ManifestResource.RuntimeVersionValueService.class)
	ValueProperty PROP_RUNTIME_VERSION = new ValueProperty(TYPE, "RuntimeVersion");//$NON-NLS-1$
	
	/**
	 * A service class from ManifestResource is attached to this property. Check that class before
	 * changing how this value is read or written.
	 */
	public Value<String> getRuntimeVersion();
	public void setRuntimeVersion( String value );
	
	// build
	@Label(standard="build number")
	ValueProperty PROP_BUILD = new ValueProperty(TYPE, "Build");//$NON-NLS-1$
	/**
	 * Build and Commit carry labels only. Like Version, they are free text with no checks.
	 */
	public Value<String> getBuild();
	public void setBuild( String value );
	
	// commit
	@Label(standard="commit message")
	ValueProperty PROP_COMMIT = new ValueProperty(TYPE, "Commit");//$NON-NLS-1$
	public Value<String> getCommit();
	public void setCommit( String value );
	
	// version
	ValueProperty PROP_VERSION = new ValueProperty(TYPE, "Version");//$NON-NLS-1$
	public Value<String> getVersion();
	public void setVersion( String value );	
	
    // starting time
	@Type( base = Integer.class )
    @NumericRange( min = "10", max = "600" )
    @DefaultValue( text = "30" )
    ValueProperty PROP_STARTUP_TIME = new ValueProperty( TYPE, "StartupTime" ); //$NON-NLS-1$
    /**
     * An integer from 10 to 600 that reads 30 when unset. Out-of-range values are flagged by
     * validation, not clamped.
     */
    Value<Integer> getStartupTime();
    void setStartupTime( String num );
    void setStartupTime( Integer num );
    
    // enable java flight recorder
	@Label(standard="enable continuous Java Flight Recording.")
	@Type(base=Boolean.class)
	@DefaultValue(text="false")
	@Documentation(content="Specifies whether the recording is a continuous background recording or it runs for a limited time.")
	ValueProperty PROP_CONTINUOUS_JAVA_FLIGHT_RECORDING = new ValueProperty(TYPE, "ContinuousJavaFlightRecording"); //$NON-NLS-1$

	public Value<Boolean> isContinuousJavaFlightRecording();
    void setContinuousJavaFlightRecording( String enable );
    void setContinuousJavaFlightRecording( Boolean enable );
}
