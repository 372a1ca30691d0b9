// Stand-in for the Oracle cloud core plug-in: the base of its Sapphire models.
package oracle.eclipse.tools.cloud;

import org.eclipse.sapphire.Element;

public interface Debuggable extends Element {
}
