/*
 * Models how an application is deployed as a Sapphire element. It holds memory and instance counts
 * bounded by @NumericRange, lists of environment variables and service bindings kept as child
 * elements, and a transient CloudConnection held only in memory.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.Debuggable;

import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Transient;
import org.eclipse.sapphire.TransientProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.NumericRange;

public interface IDeploymentConfig extends Debuggable {
	
	ElementType TYPE = new ElementType(IDeploymentConfig.class);

    // memory
    @Type( base = Integer.class )
    @Label( standard = "Memory (GB)" )
    @NumericRange( min = "1", max = "20" )
    @DefaultValue( text = "1" )
    ValueProperty PROP_MEMORY = new ValueProperty( TYPE, "Memory" ); //$NON-NLS-1$

    /**
     * Whole gigabytes from 1 to 20, starting at 1. A value such as 0 or 21 is flagged by
     * validation, not clamped.
     */
    Value<Integer> getMemory();
    void setMemory( String num );
    void setMemory( Integer num );
    
    // instance numbers
    @Type( base = Integer.class )
    @DefaultValue( text = "1" )
    @NumericRange( min = "1", max = "6" )
    ValueProperty PROP_INSTANCES = new ValueProperty( TYPE, "Instances" ); //$NON-NLS-1$

    /**
     * Between 1 and 6 instances, defaulting to 1. Unlike memory, this property carries no label.
     */
    Value<Integer> getInstances();
    void setInstances( String num );
    void setInstances( Integer num );
    
    // environment variables
    @Label(standard="Environment variables")
    @Type(base=IEnvironmentVariable.class)
    ListProperty PROP_ENVIRONMENT = new ListProperty(TYPE, "Environment");

    ElementList<IEnvironmentVariable> getEnvironment();
    
    // services
	@Label(standard="Service bindings")
	@Type(base=IService.class)
    ListProperty PROP_SERVICES = new ListProperty(TYPE, "Services");//$NON-NLS-1$

    /**
     * Each entry is an IService binding, whose identifier and name are checked for uniqueness
     * within this list.
     */
    ElementList<IService> getServices();
    
    @Type( base = CloudConnection.class )
    TransientProperty PROP_CLOUD_CONNECTION = new TransientProperty(TYPE, "CloudConnection"); //$NON-NLS-1$
    /**
     * Not saved with the model; it only carries the connection object while the element is in use.
     */
    Transient<CloudConnection> getCloudConnection();
    void setCloudConnection( CloudConnection cloudConnection );
}
