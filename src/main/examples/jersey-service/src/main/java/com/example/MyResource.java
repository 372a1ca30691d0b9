package com.example;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

/**
 * GET /myresource answers a small JSON document.
 */
@Path("myresource")
public class MyResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String get() {
		return "{\"message\":\"Got it!\"}";
	}
}
