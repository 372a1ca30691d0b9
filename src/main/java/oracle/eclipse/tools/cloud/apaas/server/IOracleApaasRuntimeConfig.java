/*
 * Declares the editable model of an Oracle Application Container Cloud runtime: a display name,
 * the id of the cloud connection and the service name within that connection. Sapphire annotations
 * attach the services that list, default and validate each value. The service list depends on
 * ProfileId, so choosing another connection clears the service and refills its choices, and a
 * change of service recomputes the default name.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import oracle.eclipse.tools.cloud.Debuggable;
import oracle.eclipse.tools.cloud.internal.UniqueTargetNameValidationService;

import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.DependsOn;
import org.eclipse.sapphire.modeling.annotations.Documentation;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.Required;
import org.eclipse.sapphire.modeling.annotations.Service;
import org.eclipse.sapphire.modeling.annotations.Services;

public interface IOracleApaasRuntimeConfig extends Debuggable {

	ElementType TYPE = new ElementType( IOracleApaasRuntimeConfig.class );

	// *** Name ***

	@Label( standard = "na&me" )
	@Required
	@Documentation( content = "The name of the Oracle Application Container Cloud instance." )
	@Services( value = { @Service( impl = UniqueTargetNameValidationService.class ),
			@Service( impl = OracleApaasConfigServices.NameDefaultValueService.class ) } )
	ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

	/**
	 * Defaults to the runtime type name, followed by the identity domain and service in
	 * parentheses when a connection is found; it is empty when no connection matches the profile
	 * id.
	 */
	Value<String> getName();

	void setName( String value );

	// *** Profile ***
	@Label( standard = "&Cloud connection name" )
	@Required
	@Services( value = { @Service( impl = OracleApaasConfigServices.CloudProfileLabelService.class ),
			@Service( impl = OracleApaasConfigServices.CloudProfileValueService.class ) } )
	@Documentation( content = "The Cloud connection of the Oracle Application Container Cloud service instance." )
	ValueProperty PROP_PROFILE_ID = new ValueProperty( TYPE, "ProfileId" );

	/**
	 * Holds a connection id, not its display name: the possible values are the ids of all
	 * connections, and the label service maps each id to its connection name.
	 */
	Value<String> getProfileId();

	void setProfileId( String value );

	// *** Service ***
	@Label( standard = "Ser&vice name" )
	@Required
	@DependsOn( "ProfileId" )
	@Services( value = { @Service( impl = OracleApaasConfigServices.UniqueJcsInstanceValidationService.class ),
			@Service( impl = OracleApaasConfigServices.ApaasServiceNameValueService.class ),
			@Service( impl = OracleApaasConfigServices.ApaasServiceNameDefaultValueService.class ) } )
	@Documentation( content = "The service name of your Application container service, within your Identity Domain. The name must be unique within the Identity Domain." )
	ValueProperty PROP_SERVICE = new ValueProperty( TYPE, "Service" );

	/**
	 * Choices are the APaaS services of the selected connection; the default is the first
	 * comma-separated entry of the Oracle.Cloud.JavaInstanceName system property, and validation
	 * rejects a service that already has a runtime for the connection unless it is the runtime
	 * being edited.
	 */
	Value<String> getService();

	void setService( String value );
}
