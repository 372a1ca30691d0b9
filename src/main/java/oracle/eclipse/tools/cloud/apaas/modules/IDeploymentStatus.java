/*
 * Declares a Sapphire element for a deployed application's status: app id, identity domain, name,
 * operation status, URL and current activity. Each property is a read-only string value with a
 * display label, paired with a getter and a setter.
 */
package oracle.eclipse.tools.cloud.apaas.modules;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IDeploymentStatus extends Element
{
	/**
	 * TYPE comes first because each property constant below is built from it.
	 */
	ElementType TYPE = new ElementType( IDeploymentStatus.class );

	/**
	 * The second argument is the property name, which the accessor names follow, as AppId for
	 * getAppId and setAppId.
	 */
	@Label( standard = "app Id" )
	@ReadOnly
	ValueProperty PROP_APP_ID = new ValueProperty( TYPE, "AppId" );

	void setAppId( String appId );

	Value<String> getAppId();

	@Label( standard = "identity Domain" )
	@ReadOnly
	ValueProperty PROP_IDENTITY_DOMAIN = new ValueProperty( TYPE, "IdentityDomain" );

	void setIdentityDomain( String identityDomain );

	Value<String> getIdentityDomain();

	@Label( standard = "name" )
	@ReadOnly
	ValueProperty PROP_NAME = new ValueProperty( TYPE, "Name" );

	void setName( String name );

	Value<String> getName();

	@Label( standard = "status" )
	@ReadOnly
	ValueProperty PROP_OP_STAUS = new ValueProperty( TYPE, "OpStatus" );

	void setOpStatus( String opStatus );

	Value<String> getOpStatus();

	@Label( standard = "app URL" )
	@ReadOnly
	ValueProperty PROP_APP_URL = new ValueProperty( TYPE, "AppURL" );

	void setAppURL( String appURL );

	Value<String> getAppURL();

	@Label( standard = "Current Ongoing Activity" )
	@ReadOnly
	ValueProperty PROP_CURRENT_ONGOING_ACTIVITIES = new ValueProperty( TYPE, "CurrentOngoingActivity" );

	void setCurrentOngoingActivity( String currentOngoingActivity );

	Value<String> getCurrentOngoingActivity();

}
