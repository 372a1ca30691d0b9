// Stand-in for the WTP server framework of the IDE host: a port of a server (none are reported here).
package org.eclipse.wst.server.core;

public class ServerPort {
}
