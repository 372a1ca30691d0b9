// Stand-in for the Oracle cloud core plug-in: the JDK location and Java version of a Java service
// connection; the location's default is the default VM's home.
package oracle.eclipse.tools.cloud;

import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.sapphire.DefaultValueService;
import org.eclipse.sapphire.Element;
import org.eclipse.sapphire.ElementType;
import org.eclipse.sapphire.Type;
import org.eclipse.sapphire.Value;
import org.eclipse.sapphire.ValueProperty;
import org.eclipse.sapphire.modeling.Path;
import org.eclipse.sapphire.modeling.annotations.Service;

public interface JavaServiceConnection extends Element {

	ElementType TYPE = new ElementType(JavaServiceConnection.class);

	@Type(base = Path.class)
	@Service(impl = JavaLocationDefaultValueService.class)
	ValueProperty PROP_JAVA_LOCATION = new ValueProperty(TYPE, "JavaLocation");

	Value<Path> getJavaLocation();

	ValueProperty PROP_JAVA_VERSION = new ValueProperty(TYPE, "JavaVersion");

	Value<String> getJavaVersion();

	void setJavaVersion(String value);

	class JavaLocationDefaultValueService extends DefaultValueService {

		@Override
		protected String compute() {
			return JavaRuntime.getDefaultVMInstall().getInstallLocation().getAbsolutePath();
		}
	}
}
