// Stand-in for the Sapphire framework of the IDE host: file system resource type
package org.eclipse.sapphire.modeling.annotations;

public enum FileSystemResourceType {
	FILE, FOLDER
}
