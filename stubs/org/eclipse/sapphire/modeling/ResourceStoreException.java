// Stand-in for the Sapphire framework of the IDE host: failure to save a resource
package org.eclipse.sapphire.modeling;

public class ResourceStoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResourceStoreException(Throwable cause) {
		super(cause);
	}
}
