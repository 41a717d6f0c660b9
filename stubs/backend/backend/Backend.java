// Stand-in for the app's backend (the company's server can't be had): own code written from the app's calls.
// It listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, a self-signed certificate for the hosts that
// -Djdk.net.hosts.file lists), answers
// hprose calls (route = the r= value or the URL's last path part, then the method) with JSON strings, and serves
// general_deal.html, map.html, the pictures its data names and upload.php.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import hprose.io.serialize.HproseWriter;
import hprose.io.unserialize.HproseReader;

/**
 * The backend stand-in. Java API: {@link #start()}, {@link #reset()}, {@link #lastSmsCode(String)},
 * {@link #approve(String)}, {@link #fail(String, String)}, {@link #scheme(String, String)}; handlers are registered
 * with {@link #on(String, String, Handler)}, grouped in one class per area (AccountApi, BrokerApi, ReportApi,
 * HouseApi, IntegralApi, ResidentApi).
 */
public final class Backend {

	/** One hprose method: answers a call with a JSON element (or a plain string). */
	public interface Handler {
		Object handle(Call c) throws Exception;
	}

	static final String HOST = "http://data.estate-portal.example";
	static final String PASS = "changeit";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
	/** All state is read and changed under this lock. */
	static final Object LOCK = new Object();
	static Store store;
	/** The calls that fail until the next reset ("route method"). */
	private static final Set<String> FAILING = ConcurrentHashMap.newKeySet();
	/** The scheme of each call's latest arrival ("route method" to http or https). */
	private static final Map<String, String> SCHEMES = new ConcurrentHashMap<>();
	private static File dir;
	/** The JVM-wide control of the running server (it may live in another class loader, e.g. a Robolectric sandbox). */
	private static Function<String, String> control;

	private Backend() {
	}

	/** Registers the handler of {@code route method}; a later registration replaces an earlier one. */
	public static void on(String route, String method, Handler h) {
		HANDLERS.put(route + " " + method, h);
	}

	/**
	 * Starts the server once per JVM (later calls, from any class loader, do nothing) and prints where it listens.
	 * Needs the hosts file (-Djdk.net.hosts.file=stubs/hosts) in the app's JVM so the app's hosts reach it.
	 */
	public static void start() {
		control();
	}

	/** Back to the seed state (accounts, clients, reports, points, SMS codes, uploads...). */
	public static void reset() {
		control().apply("reset ");
	}

	/** The latest SMS code the stand-in wrote to its log for this phone, or null. */
	public static String lastSmsCode(String phone) {
		return control().apply("sms " + phone);
	}

	/** The back office's review: a broker under review (status 2) becomes approved (1). False if there is none. */
	public static boolean approve(String phone) {
		return "true".equals(control().apply("approve " + phone));
	}

	/** A network failure for tests: until the next reset, every call of {@code route method} fails (as no answer). */
	public static void fail(String route, String method) {
		control().apply("fail " + route + " " + method);
	}

	/** The scheme (http or https) of the latest call of {@code route method} since the last reset, or null. */
	public static String scheme(String route, String method) {
		return control().apply("scheme " + route + " " + method);
	}

	/** Runs the stand-in alone until the process is stopped. */
	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	// ---------------------------------------------------------------- start, control

	private static Function<String, String> control() {
		if (control != null) {
			return control;
		}
		// an interned literal is the same object in every class loader: a JVM-wide lock
		synchronized ("backend.Backend.start".intern()) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("backend-control".equals(t.getName()) && t instanceof Function) {
					@SuppressWarnings("unchecked")
					Function<String, String> f = (Function<String, String>) t;
					return control = f;
				}
			}
			launch();
			return control;
		}
	}

	/** A parked daemon thread that answers control commands for the class loader that started the server. */
	private static final class Control extends Thread implements Function<String, String> {
		Control() {
			super("backend-control");
			setDaemon(true);
		}

		@Override
		public void run() {
			Object o = new Object();
			synchronized (o) {
				while (true) {
					try {
						o.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}

		@Override
		public String apply(String cmd) {
			String verb = cmd.substring(0, cmd.indexOf(' '));
			String arg = cmd.substring(cmd.indexOf(' ') + 1);
			synchronized (LOCK) {
				switch (verb) {
				case "reset":
					store = Seed.build();
					FAILING.clear();
					SCHEMES.clear();
					log("reset to the seed state");
					return "";
				case "sms":
					Store.Sms s = store.lastSms.get(arg);
					return s == null ? null : s.code;
				case "approve":
					return String.valueOf(store.approve(arg));
				case "scheme":
					return SCHEMES.get(arg);
				case "fail":
					FAILING.add(arg);
					return "";
				default:
					throw new IllegalArgumentException(cmd);
				}
			}
		}
	}

	private static void launch() {
		try {
			dir = buildDir();
			dir.mkdirs();
			AccountApi.register();
			BrokerApi.register();
			ReportApi.register();
			HouseApi.register();
			IntegralApi.register();
			ResidentApi.register();
			synchronized (LOCK) {
				store = Seed.build();
			}
			SSLContext ssl = ssl();
			ExecutorService pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend-http");
				t.setDaemon(true);
				return t;
			});
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer s : new HttpServer[] { http, https }) {
				s.createContext("/", Backend::exchange);
				s.setExecutor(pool);
			}
			// the servers' dispatcher threads take the daemon flag of the thread that starts them
			Thread starter = new Thread(() -> {
				http.start();
				https.start();
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			Control c = new Control();
			c.start();
			control = c;
			String msg = "Backend stand-in listening on http://127.0.0.1:80 and https://127.0.0.1:443 (log: "
					+ new File(dir, "backend.log") + ")";
			System.out.println(msg);
			log(msg);
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in could not start: " + e, e);
		}
	}

	/** The build dir: -Dbackend.dir, else the parent of the test-classes this class came from, else target. */
	private static File buildDir() {
		String p = System.getProperty("backend.dir");
		if (p != null && !p.isEmpty()) {
			return new File(p);
		}
		try {
			File f = new File(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (f.isDirectory() && f.getName().equals("test-classes")) {
				return f.getParentFile();
			}
		} catch (Exception | Error e) {
			// no code source: fall back
		}
		return new File("target");
	}

	/**
	 * A self-signed key for data.example and every host that -Djdk.net.hosts.file lists, in the build dir (keytool,
	 * if missing), and a trust store with its
	 * certificate, which this JVM then trusts (javax.net.ssl.trustStore, unless a -D already names one: then that
	 * file is made if missing).
	 */
	private static SSLContext ssl() throws Exception {
		File ks = new File(dir, "backend-keystore.p12");
		String tsProp = System.getProperty("javax.net.ssl.trustStore");
		File ts = tsProp != null && !tsProp.isEmpty() ? new File(tsProp) : new File(dir, "backend-trust.p12");
		if (!ks.exists()) {
			ts.delete();
			keytool("-genkeypair", "-alias", "data.example", "-keyalg", "RSA", "-keysize", "2048", "-validity",
					"3650", "-dname", "CN=data.example", "-ext", "SAN=" + altNames(), "-storetype", "PKCS12",
					"-keystore", ks.getPath(), "-storepass", PASS, "-keypass", PASS);
		}
		if (!ts.exists()) {
			File pem = new File(dir, "backend-cert.pem");
			keytool("-exportcert", "-rfc", "-alias", "data.example", "-keystore", ks.getPath(), "-storepass", PASS,
					"-file", pem.getPath());
			if (ts.getParentFile() != null) {
				ts.getParentFile().mkdirs();
			}
			keytool("-importcert", "-noprompt", "-alias", "data.example", "-file", pem.getPath(), "-storetype",
					"PKCS12", "-keystore", ts.getPath(), "-storepass", PASS);
		}
		if (tsProp == null || tsProp.isEmpty()) {
			System.setProperty("javax.net.ssl.trustStore", ts.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		}
		KeyStore k = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			k.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(k, PASS.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		warmUp(ctx);
		return ctx;
	}

	/**
	 * Builds the JDK TLS stack's static tables (its named groups) with the JDK's own providers. Robolectric puts
	 * Conscrypt first in the JVM's provider list; built with it, those tables fail (ECFieldF2m unhandled) and TLS
	 * breaks for the whole JVM. So Conscrypt steps aside while one engine is made, then goes back in its place.
	 */
	private static void warmUp(SSLContext ctx) {
		Provider[] ps = Security.getProviders();
		List<Provider> aside = new ArrayList<>();
		List<Integer> at = new ArrayList<>();
		for (int i = 0; i < ps.length; i++) {
			if (ps[i].getName().toLowerCase().contains("conscrypt")) {
				aside.add(ps[i]);
				at.add(i + 1);
			}
		}
		try {
			for (Provider p : aside) {
				Security.removeProvider(p.getName());
			}
			ctx.createSSLEngine();
		} finally {
			for (int i = 0; i < aside.size(); i++) {
				Security.insertProviderAt(aside.get(i), at.get(i));
			}
		}
	}

	/** The certificate's subject alternative names: data.example, the hosts file's names and 127.0.0.1. */
	private static String altNames() throws IOException {
		StringBuilder san = new StringBuilder("dns:data.example");
		String hosts = System.getProperty("jdk.net.hosts.file");
		if (hosts != null && new File(hosts).isFile()) {
			for (String line : Files.readAllLines(new File(hosts).toPath())) {
				String[] f = line.trim().split("\\s+");
				for (int i = 1; i < f.length && !f[0].startsWith("#"); i++) {
					if (!f[i].equals("data.example")) {
						san.append(",dns:").append(f[i]);
					}
				}
			}
		}
		return san.append(",ip:127.0.0.1").toString();
	}

	private static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		Collections.addAll(cmd, args);
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
	}

	// ---------------------------------------------------------------- log

	private static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Appends a line to <build dir>/backend.log. */
	static synchronized void log(String line) {
		if (dir == null) {
			return;
		}
		try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, "backend.log"), StandardCharsets.UTF_8, true))) {
			w.println(LocalDateTime.now().format(LOG_TIME) + " " + line);
		} catch (IOException e) {
			System.err.println("backend log: " + e);
		}
	}

	/** A line for the user: System.out and the log (SMS codes). */
	static void tell(String line) {
		System.out.println("[backend] " + line);
		log(line);
	}

	// ---------------------------------------------------------------- http

	private static void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			byte[] body = ex.getRequestBody().readAllBytes();
			if ("POST".equals(ex.getRequestMethod())) {
				if (path.endsWith("/upload.php")) {
					reply(ex, 200, "text/plain; charset=utf-8", upload(ex, body, query));
				} else {
					String route = param(query, "r");
					if (route == null) {
						route = path.substring(path.lastIndexOf('/') + 1);
					}
					String scheme = ex instanceof HttpsExchange ? "https" : "http";
					reply(ex, 200, "text/plain; charset=utf-8", hprose(route, body, scheme));
				}
			} else if (path.equals("/general_deal.html")) {
				reply(ex, 200, "text/html; charset=utf-8", Pages.deal().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/map.html")) {
				reply(ex, 200, "text/html; charset=utf-8", Pages.map(param(query, "house_id")).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/upload/")) {
				byte[] file;
				synchronized (LOCK) {
					file = store.files.get(path);
				}
				if (file == null) {
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					reply(ex, 200, "image/png", file);
				}
			} else if (path.startsWith("/pic/")) {
				reply(ex, 200, "image/png", picture(path));
			} else {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable e) {
			log("http error " + e);
			try {
				reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (IOException ignored) {
				// the client went away
			}
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	static String param(String rawQuery, String name) {
		if (rawQuery == null) {
			return null;
		}
		for (String kv : rawQuery.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			if (k.equals(name)) {
				return i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
			}
		}
		return null;
	}

	/** Reads `C s"method" [a...] z`, dispatches, writes `R s"json" z` (or `E s"message" z`). */
	static byte[] hprose(String route, byte[] body, String scheme) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		HproseWriter w = new HproseWriter(out);
		String method = "?";
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(body);
			HproseReader r = new HproseReader(in);
			// Only a request that opens with a call tag is handled. In the hprose protocol a
			// request that is only 'z' asks for the server's function list, which a standard
			// hprose server answers with that list; here such a request ends up as an E answer
			// ("not an hprose call").
			if (in.read() != 'C') {
				throw new IOException("not an hprose call");
			}
			method = r.readString();
			SCHEMES.put(route + " " + method, scheme);
			List<Object> args = new ArrayList<>();
			// Only the first call of the request is read: its argument list, if an 'a' follows. A
			// 'T' by-reference flag and any further calls batched in the same request are left
			// unread and get no answer. A standard hprose server answers every call of a batch
			// and, with 'T', also sends the changed arguments back.
			if (in.read() == 'a') {
				for (Object o : r.readListWithoutTag()) {
					args.add(o);
				}
			}
			if (FAILING.contains(route + " " + method)) {
				throw new IOException("network failure (Backend.fail)");
			}
			Handler h = HANDLERS.get(route + " " + method);
			if (h == null) {
				throw new NoSuchMethodException("Can't find this method " + route + " " + method);
			}
			Object res;
			synchronized (LOCK) {
				try {
					res = h.handle(new Call(store, route, method, args));
				} catch (Call.Fail f) {
					res = Call.fail(f.code, f.getMessage());
				}
			}
			String json = res instanceof JsonElement ? GSON.toJson((JsonElement) res) : String.valueOf(res);
			log("call " + route + " " + method + " " + args.size() + " args -> " + abbreviate(json));
			// The answer is always one string result (the JSON text or String.valueOf of the
			// handler's value). A standard hprose server serializes each result as its own hprose
			// type.
			out.write('R');
			w.writeString(json);
			out.write('z');
		} catch (Exception e) {
			log("call " + route + " " + method + " failed: " + e);
			if (!(e instanceof NoSuchMethodException)) {
				e.printStackTrace();
			}
			out.reset();
			out.write('E');
			w.writeString(String.valueOf(e.getMessage()));
			out.write('z');
		}
		return out.toByteArray();
	}

	private static String abbreviate(String s) {
		return s.length() > 160 ? s.substring(0, 160) + "..." : s;
	}

	// ---------------------------------------------------------------- upload.php, pictures

	/**
	 * upload.php: multipart/form-data; stores the (first) file in memory under /upload/N.png and answers its URL as
	 * the one line the callers read ("110" when the picture is over 2 MB). A form field proman_id (or ?proman_id=)
	 * also files the picture with that viewing booking.
	 */
	private static byte[] upload(HttpExchange ex, byte[] body, String query) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = type == null ? null : param(type.replace(";", "&").replace(" ", ""), "boundary");
		if (boundary == null) {
			return "0".getBytes(StandardCharsets.UTF_8);
		}
		boundary = boundary.replace("\"", "");
		byte[] file = null;
		String proman = param(query, "proman_id");
		for (byte[] part : Multipart.parts(body, boundary)) {
			String head = Multipart.head(part);
			byte[] data = Multipart.data(part);
			if (head.contains("filename=")) {
				if (file == null) {
					file = data;
				}
			} else if (head.contains("name=\"proman_id\"")) {
				proman = new String(data, StandardCharsets.UTF_8).trim();
			}
		}
		if (file == null) {
			return "0".getBytes(StandardCharsets.UTF_8);
		}
		if (file.length > 2 * 1024 * 1024) {
			return "110".getBytes(StandardCharsets.UTF_8);
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		synchronized (LOCK) {
			String path = "/upload/" + store.id() + ".png";
			store.files.put(path, file);
			String url = "http://" + (host == null ? "data.houseapp.example" : host) + path;
			if (proman != null && store.bookings.containsKey(proman)) {
				store.bookings.get(proman).imgs.add(url);
			}
			log("upload " + file.length + " bytes -> " + url);
			return url.getBytes(StandardCharsets.UTF_8);
		}
	}

	/** A small solid-colour PNG, its colour taken from the path so different pictures look different. */
	static byte[] picture(String path) throws IOException {
		// Every /pic/ path gets a generated 64x40 PNG with status 200, even a name that was never
		// stored, where a picture server returns the stored image or an error. Its hue comes from
		// the low 16 bits of the path's hashCode over 65535, so the same path always gives the
		// same colour.
		int h = path.hashCode();
		Color c = Color.getHSBColor((h & 0xffff) / 65535f, 0.35f, 0.85f);
		BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** Splits a multipart body into its parts (each: headers, blank line, data). */
	static final class Multipart {
		static List<byte[]> parts(byte[] body, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			List<byte[]> parts = new ArrayList<>();
			int at = indexOf(body, sep, 0);
			while (at >= 0) {
				int start = at + sep.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
					break;
				}
				if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
					start += 2;
				}
				int next = indexOf(body, sep, start);
				int end = next < 0 ? body.length : next;
				if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
					end -= 2;
				}
				byte[] p = new byte[Math.max(0, end - start)];
				System.arraycopy(body, start, p, 0, p.length);
				parts.add(p);
				at = next;
			}
			return parts;
		}

		static String head(byte[] part) {
			int i = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			return new String(part, 0, i < 0 ? part.length : i, StandardCharsets.UTF_8);
		}

		static byte[] data(byte[] part) {
			int i = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			if (i < 0) {
				return new byte[0];
			}
			byte[] d = new byte[part.length - i - 4];
			System.arraycopy(part, i + 4, d, 0, d.length);
			return d;
		}

		static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}
}
