package oracle.eclipse.tools.cloud.apaas.server;

import java.util.Iterator;
import java.util.Set;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudProfileUtils;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;

import org.eclipse.osgi.util.NLS;
import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.DerivedValueService;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.sapphire.PossibleValuesService;
import org.eclipse.sapphire.PropertyContentEvent;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.modeling.Status;
import org.eclipse.sapphire.services.ValidationService;
import org.eclipse.sapphire.services.ValueLabelService;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Sapphire services behind the runtime and server configuration models.
 */
public final class OracleApaasConfigServices {

	/**
	 * Lists the ids of all cloud connections.
	 *
	 */
	public static final class CloudProfileValueService extends PossibleValuesService {

		@Override
		protected final void compute( final Set<String> values ) {

			// Each connection contributes its profile id. Two connections with the same id appear
			// once, because values is a set.
			for ( CloudConnection connection : OracleCloudTools.connections() ) {
				values.add( connection.profile().getId().content() );
			}
		}

		public void updateDropdownList() {
			refresh();
		}
	}

	public static final class CloudProfileLabelService extends ValueLabelService
	{

		public String
				provide(final String value)
				{
				// Looks up the connection by id and returns its display name, or null when there is
				// no such connection or its profile id does not equal the value.
				CloudConnection conn = OracleCloudTools.connection(value);
				if (conn == null) {
					return null;
				}
				ICloudProfile p =  conn.profile();
				if (p.getId().content().equals(value)) {
					return p.getConnectionName().content();
				}
			return null;
		}

	}

	/**
	 * Sets jcs service name drop down list based on the selected profile/connection
	 *
	 */
	public static final class ApaasServiceNameValueService extends PossibleValuesService {

		protected final void initPossibleValuesService() {
			// Changing the connection clears the chosen service so that a service from the
			// previous connection is not kept, then rebuilds the list.
			Listener listener = new FilteredListener<PropertyContentEvent>() {

				@Override
				protected void handleTypedEvent(PropertyContentEvent event) {
					IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
					config.setService(null);
					// refresh the list of possible values
					refresh();
				}
			};

			IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
			config.getProfileId().attach(listener);
		}

		@Override
		protected final void compute(final Set<String> values) {
			values.clear();
			IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
			String profileId = config.getProfileId().text();
			// With no connection selected, the list stays empty.
			if (profileId == null || profileId.length() <= 0) {
				return;
			}
			CloudConnection connection = OracleCloudTools.connection(profileId);
			if (connection == null)
				return;
			try {
				// Only Application Container services are listed. If reading the services fails,
				// the list keeps whatever was added before the failure.
				for (Object service : connection.services().content()) {
					if (service instanceof ApaasServiceDesc) {
						values.add(((ApaasServiceDesc) service).getName());
					}
				}
			} catch (Exception e) {
				// nothing to do
			}
		}

		public void updateDropdownList() {
			refresh();
		}
	}

	/**
	 * Provides a default jcs service name.
	 *
	 */
	public static final class ApaasServiceNameDefaultValueService extends DefaultValueService {

		@Override
		protected final String compute() {
			// The property may hold a comma-separated list, and only the first entry is used, for
			// example "svc1,svc2" gives "svc1". When the property is unset, the default is empty.
			String jcsName = System.getProperty("Oracle.Cloud.JavaInstanceName");
			if (jcsName != null) {
				String val[] = jcsName.split(",");
				return val[0];
			}
			return "";
		}
	}

	/**
	 * Provides a default name.
	 *
	 */
	public static final class NameDefaultValueService extends DefaultValueService {

		protected final void initDefaultValueService() {
			Listener listener = new FilteredListener<PropertyContentEvent>() {

				@Override
				protected void handleTypedEvent(PropertyContentEvent event) {
					refresh();
				}
			};

			// The default name is recomputed when the service changes.
			IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
			config.getService().attach(listener);
		}

		@Override
		protected final String compute() {
			IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
			CloudConnection connection = OracleCloudTools.connection(config.getProfileId().text());
			if (connection == null)
				return "";
			String tenant = connection.profile().getIdentityDomain().text();
			String service = config.getService().text();

			// Combines the runtime type name with the domain and service. For example, domain
			// "dom1" and service "svc1" give "<type name> (dom1-svc1)"; without both, it is the type
			// name alone. Without a connection, the result is empty.
			String name = OracleApaasRuntime.RUNTIME_TYPE.getName();
			if (service != null && tenant != null)
				name += " (" + tenant + "-" + service + ")";
			return name;
		}
	}

	/**
	 * Provides a default name.
	 *
	 */
	public static final class ProfileNameDefaultValueService extends DefaultValueService {

		protected final void initDefaultValueService() {
			Listener listener = new FilteredListener<PropertyContentEvent>() {

				@Override
				protected void handleTypedEvent(PropertyContentEvent event) {
					refresh();
				}
			};

			IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
			config.getService().attach(listener);
		}

		@Override
		protected final String compute() {
			String name = "";
			// Only the first connection is used, for example "conn1 [dom1]". With no connections,
			// the result is empty.
			Iterator<CloudConnection> iterator = OracleCloudTools.connections().iterator();
			if (iterator.hasNext()) {
				CloudConnection connection = iterator.next();
				ICloudProfile p = connection.profile();
				String connName = p.getConnectionName().content();
				String idDomain = p.getIdentityDomain().content();
				name = connName + " [" + idDomain + "]";
				return name;
			}
			return name;
		}
	}

	/**
	 * Calculates whether or not we're in debug mode.
	 *
	 */
	public static final class DebugModeDerivedValueService extends DerivedValueService {

		@Override
		protected final String compute() {
			// Reported as the string "true" or "false".
			return String.valueOf(OracleCloudTools.isDebugMode());
		}
	}

	/**
	 * Verifies that the server name is unique.
	 */
	public static final class NameValidationService extends ValidationService {

		String notUniqueMessage = "Unique server name required. Another occurrence of \"{0}\" was found.";

		@Override
		protected final Status compute() {
			Value<?> name = context(Value.class);

			if (name.text() != null) {
				IServerWorkingCopy wc = name.element().adapt(IServerWorkingCopy.class);
				// A new server has no original, so no id is skipped and every existing server is
				// compared.
				IServer original = wc == null ? null : wc.getOriginal();

				// should ignore our current server id
				final String originalServerId = original == null ? null : original.getId();

				for (IServer server : ServerCore.getServers()) {
					String id = server.getId();

					// special case: if it is me, ignore!
					if (id != null && !id.equals(originalServerId) && id.equalsIgnoreCase((name.text())))
						return Status.createErrorStatus(NLS.bind(notUniqueMessage, name.text()));

				}

			}

			return Status.createOkStatus();
		}
	}

	/**
	 * Verifies that no other server runtime exists for the selected connection and service.
	 */
	public static final class UniqueJcsInstanceValidationService extends ValidationService {

		@Override
		protected final Status compute() {
			Value<?> name = context(Value.class);

			if (name.text() != null) {
				IOracleApaasRuntimeConfig config = context(IOracleApaasRuntimeConfig.class);
				String profileId = config.getProfileId().text();
				// Looks up a runtime already bound to this connection and service name.
				IRuntime runtime = CloudProfileUtils.findServerRuntimeForProfile(profileId, name.text());
				if (runtime != null) {
					final OracleApaasRuntime.ConfigResource res = (OracleApaasRuntime.ConfigResource) config.resource();
					// Allows the match when it is the runtime being edited. This relies on the
					// config resource being an OracleApaasRuntime.ConfigResource.
					if (res.getRuntimeWorkingCopy().getOriginal() != runtime) {
						return Status.createErrorStatus("A server runtime for the specified Oracle Cloud Java Service already exists.");
					}
				}
			}

			return Status.createOkStatus();
		}
	}
}
