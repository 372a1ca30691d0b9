// Stand-in for the Oracle cloud core plug-in: a cloud connection's profile; BaseUrl is the service's base
// URL, the setting that points the client at a service.
package oracle.eclipse.tools.cloud.profile;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;

public interface ICloudProfile extends Element {

	ElementType TYPE = new ElementType(ICloudProfile.class);

	ValueProperty PROP_ID = new ValueProperty(TYPE, "Id");
	ValueProperty PROP_CONNECTION_NAME = new ValueProperty(TYPE, "ConnectionName");
	ValueProperty PROP_IDENTITY_DOMAIN = new ValueProperty(TYPE, "IdentityDomain");
	ValueProperty PROP_USER_NAME = new ValueProperty(TYPE, "UserName");
	ValueProperty PROP_PASSWORD = new ValueProperty(TYPE, "Password");
	ValueProperty PROP_BASE_URL = new ValueProperty(TYPE, "BaseUrl");

	Value<String> getId();

	void setId(String value);

	Value<String> getConnectionName();

	void setConnectionName(String value);

	Value<String> getIdentityDomain();

	void setIdentityDomain(String value);

	Value<String> getUserName();

	void setUserName(String value);

	Value<String> getPassword();

	void setPassword(String value);

	Value<String> getBaseUrl();

	void setBaseUrl(String value);
}
