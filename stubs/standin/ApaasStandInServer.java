// Stand-in for the Oracle Application Container Cloud service's REST API (applications), in memory; it runs no application.
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the application endpoints of the Application Container Cloud REST API from in-memory maps
 * keyed by identity domain and application name, on a loopback HttpServer started by the
 * constructor. Because handle is synchronized, requests run one at a time, and the single counter
 * seq numbers application, deployment and operation ids alike.
 */
public class ApaasStandInServer {
	static final String API = "/paas/service/apaas/api/v1.1/apps/";
	static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	final ObjectMapper json = new ObjectMapper();
	final Map<String, Map<String, Map<String, Object>>> apps = new HashMap<>();
	final Map<String, Map<String, Object>> ops = new HashMap<>();
	final HttpServer server;
	int seq;

	ApaasStandInServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(API, ex -> {
			try {
				handle(ex);
			} catch (Exception e) {
				send(ex, 500, msg(String.valueOf(e)), null);
			}
		});
		server.start();
	}

	public static ApaasStandInServer start(int port) throws IOException {
		return new ApaasStandInServer(port);
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println("ACCS stand-in at " + start(Integer.parseInt(args[0])).baseUrl());
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String[] p = ex.getRequestURI().getPath().substring(API.length()).split("/");
		String domain = p[0], name = p.length > 1 ? p[1] : null, method = ex.getRequestMethod();
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !auth.startsWith("Basic ")) {
			send(ex, 401, msg("Authentication required"), null);
			return;
		}
		if (!domain.equals(ex.getRequestHeaders().getFirst("X-ID-TENANT-NAME"))) {
			send(ex, 403, msg("Header X-ID-TENANT-NAME must name the identity domain " + domain), null);
			return;
		}
		Map<String, Map<String, Object>> domainApps = apps.computeIfAbsent(domain, d -> new LinkedHashMap<>());
		Map<String, Object> app = name == null ? null : domainApps.get(name);
		if (p.length == 4 && p[2].equals("opStatus") && method.equals("GET")) {
			Map<String, Object> op = ops.get(p[3]);
			if (op == null || !op.get("identityDomain").equals(domain) || !op.get("name").equals(name)) {
				send(ex, 404, msg("No operation " + p[3]), null);
			} else {
				send(ex, 200, op, null);
			}
		} else if (p.length > 2) {
			send(ex, 404, msg("Unknown resource"), null);
		} else if (name == null && method.equals("GET")) {
			send(ex, 200, Map.of("applications", new ArrayList<>(domainApps.values())), null);
		} else if (name != null && app == null && !method.equals("POST")) {
			send(ex, 404, msg("Application " + name + " not found"), null);
		} else if (name != null && method.equals("GET")) {
			send(ex, 200, app, null);
		} else if (name != null && method.equals("DELETE")) {
			domainApps.remove(name);
			accept(ex, app, "DELETE");
		} else if (method.equals("POST") || method.equals("PUT")) {
			Map<String, String> f = multipart(ex);
			if (name == null) {
				name = f.get("name");
			}
			String runtime = f.getOrDefault("runtime", app == null ? null : (String) ((Map<?, ?>) app.get("runningDeployment")).get("environment"));
			if (name == null || !name.matches("[A-Za-z][\\w.-]*")) {
				send(ex, 400, msg("Invalid application name: " + name), null);
			} else if (method.equals("POST") && domainApps.containsKey(name)) {
				send(ex, 409, msg("Application " + name + " already exists"), null);
			} else if (!f.getOrDefault("archive", "").startsWith("PK")) {
				send(ex, 400, msg("Missing archive, or not a zip"), null);
			} else if (!"java".equals(runtime) && !"node".equals(runtime) && !"php".equals(runtime)) {
				send(ex, 400, msg("Invalid runtime: " + runtime), null);
			} else {
				JsonNode dep = json.readTree(f.getOrDefault("deployment", "{}"));
				if (f.containsKey("manifest")) {
					json.readTree(f.get("manifest"));
				}
				String now = Instant.now().toString(), url = baseUrl() + "/apps/" + domain + "/" + name;
				if (app == null) {
					app = new LinkedHashMap<>();
					app.put("identityDomain", domain);
					app.put("appId", "app-" + (++seq));
					app.put("name", name);
					app.put("status", "RUNNING");
					app.put("createdBy", new String(Base64.getDecoder().decode(auth.substring(6))).split(":")[0]);
					app.put("creationTime", now);
					app.put("subscriptionType", f.getOrDefault("subscription", "HOURLY"));
					app.put("appURL", baseUrl() + API + domain + "/" + name);
					app.put("webURL", url);
					app.put("message", List.of());
					domainApps.put(name, app);
				}
				app.put("lastModifiedTime", now);
				List<Object> inst = new ArrayList<>();
				String count = dep.path("instances").asText(), memory = dep.path("memory").asText();
				for (int i = 1; i <= (count.isEmpty() ? 1 : Integer.parseInt(count)); i++) {
					inst.add(Map.of("name", "web." + i, "status", "RUNNING", "memory", memory.isEmpty() ? "1G" : memory, "instanceURL", url + "/web." + i));
				}
				app.put("instances", inst);
				String id = "deploy-" + (++seq);
				app.put("runningDeployment", Map.of("deploymentId", id, "deploymentStatus", "READY", "deploymentURL", app.get("appURL") + "/deployments/" + id, "environment", runtime));
				accept(ex, app, method.equals("POST") ? "CREATE" : "UPDATE");
			}
		} else {
			send(ex, 405, msg("Method not allowed"), null);
		}
	}

	/**
	 * Each create, update or delete is stored as an operation already in the SUCCEED state and
	 * answered with 202 at once. Instances are listed as RUNNING although the stub starts nothing,
	 * unlike the service, which deploys and runs the uploaded archive.
	 */
	void accept(HttpExchange ex, Map<String, Object> app, String activity) throws IOException {
		String id = String.valueOf(++seq), name = (String) app.get("name"), domain = (String) app.get("identityDomain");
		Map<String, Object> op = new LinkedHashMap<>();
		op.put("identityDomain", domain);
		op.put("appId", app.get("appId"));
		op.put("name", name);
		op.put("opStatus", "SUCCEED");
		op.put("currentOngoingActivity", activity);
		op.put("appURL", app.get("appURL"));
		op.put("message", List.of());
		ops.put(id, op);
		send(ex, 202, app, baseUrl() + API + domain + "/" + name + "/opStatus/" + id);
	}

	static Map<String, String> msg(String m) {
		return Map.of("message", m);
	}

	void send(HttpExchange ex, int code, Object body, String location) throws IOException {
		byte[] b = json.writeValueAsBytes(body);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		if (location != null) {
			ex.getResponseHeaders().set("Location", location);
		}
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static Map<String, String> multipart(HttpExchange ex) throws IOException {
		Map<String, String> f = new HashMap<>();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct == null || !ct.contains("boundary=")) {
			return f;
		}
		String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 keeps every byte; text fields are decoded as UTF-8 afterwards.
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			Matcher m = NAME.matcher(h < 0 ? "" : part.substring(0, h));
			if (m.find()) {
				String v = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				f.put(m.group(1), new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return f;
	}
}
