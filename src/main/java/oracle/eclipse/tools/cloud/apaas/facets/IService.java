/*
 * Describes one service binding in a deployment: an identifier, a service type chosen from a fixed
 * list, the service name, and the credentials used to reach it. Name depends on Type, so its
 * offered values are recomputed when the type changes.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.PossibleValues;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DefaultValue;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.SensitiveData;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IService extends Element {

	public ElementType TYPE = new ElementType( IService.class );
    
    // identifier
	@Required
	@Unique
	ValueProperty PROP_IDENTIFIER = new ValueProperty( TYPE, "Identifier" ); //$NON-NLS-1$
	
	public Value<String> getIdentifier();
	public void setIdentifier( String identifier );

    
    // type
    @Required
    @PossibleValues(values={"DBAAS", "JAAS", "MYSQLCS"})
    @DefaultValue(text="DBAAS")
    ValueProperty PROP_TYPE = new ValueProperty(TYPE, "Type"); //$NON-NLS-1$
    /**
     * Allowed values are DBAAS, JAAS and MYSQLCS, and the property reads DBAAS when unset.
     */
    public Value<String> getType();
    public void setType( String type );
       
	// name
	@Required
	@Unique
	@Service(impl=ServiceBindingValueServices.ApaasServiceBindingPossibleValueService.class)
	@DependsOn("Type")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name"); //$NON-NLS-1$
	
	/**
	 * Offered values come from ServiceBindingValueServices and are refreshed when Type changes.
	 * The name must also be unique among bindings.
	 */
	public Value<String> getName();
	public void setName( String name );
        
    // username
    @Required
    ValueProperty PROP_USERNAME = new ValueProperty(TYPE, "Username"); //$NON-NLS-1$
    public Value<String> getUsername();
    public void setUsername( String username );
    
    // password
    @Required
    @SensitiveData
    ValueProperty PROP_PASSWORD = new ValueProperty(TYPE, "Password"); //$NON-NLS-1$
    public Value<String> getPassword();
    public void setPassword( String password );
}
