/*
 * Declares the model of an Oracle Application Container Cloud server: a required name, checked to
 * be unique against existing server ids ignoring case with the server being edited excepted, and
 * the application URLs held as one string.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface IOracleApaasServerConfig extends Element {

	ElementType TYPE = new ElementType( IOracleApaasServerConfig.class );

	// *** Name ***
	@Label( standard = "name" )
	@Required
	@Service( impl = OracleApaasConfigServices.NameValidationService.class )
	ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

	Value<String> getName();

	void setName( String value );

	/* Property holding the application URLs */
	ValueProperty PROP_APP_URLS = new ValueProperty( TYPE, "AppUrls" );

	Value<String> getAppUrls();

	void setAppUrls( String value );

}
