/*
 * Defines one name and value pair for a deployment's environment list. Both parts are required,
 * and the name is @Unique, so a repeated name is reported by validation rather than rejected by
 * the setter.
 */
package oracle.eclipse.tools.cloud.apaas.facets;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Unique;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Required;

public interface IEnvironmentVariable extends Element {

	public ElementType TYPE = new ElementType( IEnvironmentVariable.class );
    
    // name
    @Required
    @Unique
    ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name"); //$NON-NLS-1$
    Value<String> getName();
    void setName( String name );
    
    
    // value
    @Required
    ValueProperty PROP_VALUE = new ValueProperty(TYPE, "Value"); //$NON-NLS-1$
    Value<String> getValue();
    void setValue( String value );
}
