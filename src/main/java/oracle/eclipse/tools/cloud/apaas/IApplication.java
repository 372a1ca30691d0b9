/*
 * Sapphire model of one application container application. Each value property pairs a
 * ValueProperty constant with its getter and setter, and all of them are strings except AppURL and
 * WebURL, which are typed as URL. Instances holds IInstance elements. ApplicationResource resolves
 * values by property name, calling "get" plus that name on the Application, so each name must
 * match a public getter there.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.net.URL;

import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementList;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.ListProperty;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.annotations.Label;
import org.eclipse.sapphire.modeling.annotations.ReadOnly;

public interface IApplication extends Element {

	ElementType TYPE = new ElementType(IApplication.class);

	/**
	 * Property names such as "AppId" are used verbatim to build reflective getter names like
	 * getAppId.
	 */
	@Label(standard = "app Id")
	ValueProperty PROP_APP_ID = new ValueProperty(TYPE, "AppId");

	void setAppId(String appId);

	Value<String> getAppId();

	@Label(standard = "identity Domain")
	ValueProperty PROP_IDENTITY_DOMAIN = new ValueProperty(TYPE, "IdentityDomain");

	void setIdentityDomain(String identityDomain);

	Value<String> getIdentityDomain();

	/**
	 * Reads go through ApplicationResource's mapping, so known keys show their display names.
	 */
	@Label(standard = "environment")
	ValueProperty PROP_ENVIRONMENT = new ValueProperty(TYPE, "Environment");

	void setEnvironment(String environment);

	Value<String> getEnvironment();

	@Label(standard = "name")
	ValueProperty PROP_NAME = new ValueProperty(TYPE, "Name");

	void setName(String name);

	Value<String> getName();

	/**
	 * Read-only properties cannot be edited in the UI; the bindings in ApplicationResource discard
	 * writes in any case.
	 */
	@Label(standard = "status")
	@ReadOnly
	ValueProperty PROP_STAUS = new ValueProperty(TYPE, "Status");

	void setStatus(String status);

	Value<String> getStatus();

	@Label(standard = "created by")
	@ReadOnly
	ValueProperty PROP_CREATE_BY = new ValueProperty(TYPE, "CreatedBy");

	void setCreatedBy(String createdBy);

	Value<String> getCreatedBy();

	@Label(standard = "creation time")
	ValueProperty PROP_CREATION_TIME = new ValueProperty(TYPE, "CreationTime");

	void setCreationTime(String creationTime);

	Value<String> getCreationTime();

	@Label(standard = "last modified time")
	ValueProperty PROP_LAST_MODIFIED_TIME = new ValueProperty(TYPE, "LastModifiedTime");

	void setLastModifiedTime(String lastModifiedTime);

	Value<String> getLastModifiedTime();

	@Label(standard = "subscription type")
	ValueProperty PROP_SUBSCRIPTION_TYPE = new ValueProperty(TYPE, "SubscriptionType");

	void setSubscriptionType(String subscriptionType);

	Value<String> getSubscriptionType();

	/**
	 * Typed as URL, so the text read is converted to a URL; setters accept either a String or a
	 * URL.
	 */
	@Label(standard = "app URL")
	@Type(base = URL.class)
	ValueProperty PROP_APP_URL = new ValueProperty(TYPE, "AppURL");

	void setAppURL(String appURL);

	void setAppURL(URL appURL);

	Value<URL> getAppURL();

	@Label(standard = "web URL")
	@Type(base = URL.class)
	ValueProperty PROP_WEB_URL = new ValueProperty(TYPE, "WebURL");

	void setWebURL(String webURL);

	void setWebURL(URL webURL);

	Value<URL> getWebURL();

	@Label(standard = "Ongoing activity")
	@ReadOnly
	ValueProperty PROP_CURRENT_ONGOING_ACTIVITY = new ValueProperty(TYPE, "CurrentOngoingActivity");

	void setCurrentOngoingActivity(String currentOngoingActivity);

	Value<String> getCurrentOngoingActivity();

	/**
	 * Bound by ApplicationResource's list binding, which backs each element with an
	 * InstanceResource over an Instance.
	 */
	@Type(base = IInstance.class)
	ListProperty PROP_INSTANCES = new ListProperty(TYPE, "Instances");

	ElementList<IInstance> getInstances();
}
