/*
 * Keeps an application-container cloud runtime's settings in a Sapphire config model whose name,
 * service and profile-id properties read and write the runtime working copy's name and attributes.
 * `initialize` builds that model once, points the working copy at the cloud plugin's state
 * location, and fills in the profile id and service name from the known cloud connections.
 * `getServiceName` and `getTenantName` read through the model, so they rely on `initialize` having
 * run first. The Java side always reports the workspace default VM.
 */
package oracle.eclipse.tools.cloud.apaas.server;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.OracleCloudTools;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.profile.ICloudProfile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jst.server.core.IJavaRuntime;
import org.eclipse.sapphire.Property;
import org.eclipse.sapphire.PropertyBinding;
import org.eclipse.sapphire.PropertyDef;
import org.eclipse.sapphire.Resource;
import org.eclipse.sapphire.ValuePropertyBinding;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.server.core.internal.RuntimeWorkingCopy;
import org.eclipse.wst.server.core.model.RuntimeDelegate;

public class OracleApaasRuntime extends RuntimeDelegate implements IJavaRuntime
{
    public static final IRuntimeType RUNTIME_TYPE = ServerCore.findRuntimeType("oracle.cloud.apaas");
    public static final String ATTR_CLOUD_SERVICE_NAME = "ATTR_CLOUD_SERVICE_NAME";
    private IOracleApaasRuntimeConfig config;
    
    @Override
    protected void initialize()
    {
        // Locking on this with the null check makes concurrent callers build the model only once;
        // later calls return at once.
        synchronized(this)
        {
            if (config != null)
            {
                return;
            }
            // Uses the delegate's working copy if there is one, otherwise wraps the saved runtime,
            // so the bindings always have a target to read and write.
            RuntimeWorkingCopy rwc = (RuntimeWorkingCopy)getRuntimeWorkingCopy();
            if (rwc == null)
            {
                rwc = new RuntimeWorkingCopy((org.eclipse.wst.server.core.internal.Runtime)getRuntime());
            }
            IPath cloudPluginStateLoc = CloudPlugin.getDefault().getStateLocation();
            rwc.setLocation(cloudPluginStateLoc);
            ConfigResource resource = new ConfigResource(rwc);
            // From here on, every read or write of a config property goes through ConfigResource
            // to the working copy.
            this.config = IOracleApaasRuntimeConfig.TYPE.instantiate(resource);
            
            try
            {
                // The break only leaves the inner loop. A later connection that has an
                // application-container service overwrites the profile id and service set by an
                // earlier one, so the last such connection wins.
                for (CloudConnection connection : OracleCloudTools.connections())
                {
                    ICloudProfile profile = connection.profile();
                    for (Object service : connection.services().content())
                    {
                        if (service instanceof ApaasServiceDesc)
                        {
                            config.setProfileId(profile.getId().content());
                            config.setService(((ApaasServiceDesc)service).getName());
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // ignore for now
            }
        }
    }
    
    public IOracleApaasRuntimeConfig getRuntimeConfig()
    {
        return this.config;
    }
    public String getServiceName()
    {
        // Reads the stored attribute text, which is an empty string when the service attribute was
        // never written.
        return getRuntimeConfig().getService().text();
    }
    
    /**
     * Maps each config property to a binding: name to the working copy's name, service and profile
     * id to string attributes; any other property raises IllegalStateException.
     */
    public static final class ConfigResource extends Resource
    {
        final RuntimeWorkingCopy wc;
        
        public ConfigResource(RuntimeWorkingCopy wc)
        {
            // A null parent makes this the root resource of the model.
            super(null);
            this.wc = wc;
        }
        public IRuntimeWorkingCopy getRuntimeWorkingCopy()
        {
            return wc;
        }
        @Override
        protected PropertyBinding createBinding(Property property)
        {
            PropertyDef p = property.definition();
            if (p == IOracleApaasRuntimeConfig.PROP_NAME)
            {
                return new ValuePropertyBinding()
                {
                    @Override
                    public String read()
                    {
                        return wc.getName();
                    }

                    @Override
                    public void write(String value)
                    {
                        wc.setName(value);
                    }
                };
            }
            if (p == IOracleApaasRuntimeConfig.PROP_SERVICE)
            {
                return new AttributeValueBinding(wc, ATTR_CLOUD_SERVICE_NAME);
            }
            if (p == IOracleApaasRuntimeConfig.PROP_PROFILE_ID)
            {
                return new AttributeValueBinding(wc, "ATTR_CLOUD_PROFILE_ID");
            }
            throw new IllegalStateException("Invalid property: " + p.name());
        } 

        /**
         * Lets model consumers get the underlying runtime working copy by asking for
         * IRuntimeWorkingCopy.
         */
        @Override
        public <A> A adapt(Class<A> adapterType)
        {
            if (adapterType == IRuntimeWorkingCopy.class)
            {
                return (A)wc;
            }
            return super.adapt(adapterType);
        }
    }
    /**
     * Stores one property as a named string attribute on the working copy; reading an absent
     * attribute yields an empty string.
     */
    private static final class AttributeValueBinding extends ValuePropertyBinding
    {
        private final RuntimeWorkingCopy wc;
        private final String attribute;
        
        public AttributeValueBinding(RuntimeWorkingCopy wc, String attribute)
        {
            this.wc = wc;
            this.attribute = attribute;
        }
        @Override
        public String read()
        {
            return wc.getAttribute(attribute, "");
        }
        @Override
        public void write(String value)
        {
            wc.setAttribute(attribute, value);
        }
    }
  
    /**
     * Resolves the configured profile id to its cloud connection and returns that profile's
     * identity domain.
     */
    public String getTenantName() {
    	String profileId = getRuntimeConfig().getProfileId().content();
    	CloudConnection conn = OracleCloudTools.connection(profileId);
    	return conn.profile().getIdentityDomain().content();
    }
    
	/**
	 * Always hands back the default VM install, which is why isUsingDefaultJRE returns true.
	 */
	public IVMInstall getVMInstall() {		
		return JavaRuntime.getDefaultVMInstall();
	}
	
	public boolean isUsingDefaultJRE() {		
		return true;
	}
    
    
}
