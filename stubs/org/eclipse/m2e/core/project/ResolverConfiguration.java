// Stand-in for the Eclipse IDE host: how a Maven project resolves its dependencies.
package org.eclipse.m2e.core.project;

public class ResolverConfiguration {
}
