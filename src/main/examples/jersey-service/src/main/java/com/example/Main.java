package com.example;

import java.net.URI;

import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * Serves the resources of this package on all interfaces, on the port in the PORT environment
 * variable (8080 without it).
 */
public class Main {

	public static void main(String[] args) throws Exception {
		String port = System.getenv("PORT");
		URI uri = URI.create("http://0.0.0.0:" + (port == null ? "8080" : port) + "/");
		GrizzlyHttpServerFactory.createHttpServer(uri, new ResourceConfig(MyResource.class));
		System.out.println("Jersey service started at " + uri + "myresource");
		Thread.currentThread().join();
	}
}
