/*
 * Holds an application or an operation status as read by Jackson through its setters; there is no
 * logic beyond get and set. Unknown properties are ignored, so one class can take both kinds of
 * answer, and any property an answer lacks stays null. ApaasServiceClient produces it from a
 * single application, from an element of the applications list, or from an operation status
 * location.
 */
package oracle.eclipse.tools.cloud.apaas;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An application of the service, or the status of an operation on it (OpStatus), as the service's JSON
 * gives it; the entries of Message are read as instances.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Application {

	private String appId;
	private String identityDomain;
	private String name;
	private String status;
	private String createdBy;
	private String creationTime;
	private String lastModifiedTime;
	private String subscriptionType;
	private String appURL;
	private String webURL;
	private String currentOngoingActivity;
	private String opStatus;
	/**
	 * Null when the answer has no instances property; callers must check before calling size.
	 */
	private List<Instance> instances;
	/**
	 * The nested object is read into a Deployment bean with the same rules as this class.
	 */
	private Deployment runningDeployment;
	/**
	 * Bound to the JSON property message through getMessage and setMessage, each entry read with
	 * Instance's fields.
	 */
	private List<Instance> message;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getIdentityDomain() {
		return identityDomain;
	}

	public void setIdentityDomain(String identityDomain) {
		this.identityDomain = identityDomain;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public String getLastModifiedTime() {
		return lastModifiedTime;
	}

	public void setLastModifiedTime(String lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

	public String getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(String subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getAppURL() {
		return appURL;
	}

	public void setAppURL(String appURL) {
		this.appURL = appURL;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getCurrentOngoingActivity() {
		return currentOngoingActivity;
	}

	public void setCurrentOngoingActivity(String currentOngoingActivity) {
		this.currentOngoingActivity = currentOngoingActivity;
	}

	public String getOpStatus() {
		return opStatus;
	}

	public void setOpStatus(String opStatus) {
		this.opStatus = opStatus;
	}

	public List<Instance> getInstances() {
		return instances;
	}

	public void setInstances(List<Instance> instances) {
		this.instances = instances;
	}

	public Deployment getRunningDeployment() {
		return runningDeployment;
	}

	public void setRunningDeployment(Deployment runningDeployment) {
		this.runningDeployment = runningDeployment;
	}

	public List<Instance> getMessage() {
		return message;
	}

	public void setMessage(List<Instance> message) {
		this.message = message;
	}
}
