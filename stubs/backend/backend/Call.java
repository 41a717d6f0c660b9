// Stand-in for the app's backend: one hprose call (route, method, arguments) and the small JSON helpers the handlers
// use to shape replies exactly as the app's callers read them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The call being answered: the arguments as the app sent them (String, Integer, null, List, Map). */
final class Call {

	/** A refused call: answered as {code, msg}. */
	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	final Store st;
	final String route, method;
	final List<Object> args;

	Call(Store st, String route, String method, List<Object> args) {
		this.st = st;
		this.route = route;
		this.method = method;
		this.args = args;
	}

	int n() {
		return args.size();
	}

	Object arg(int i) {
		return i < args.size() ? args.get(i) : null;
	}

	/** Argument i as trimmed text; "" when absent or null. */
	String s(int i) {
		return text(arg(i));
	}

	/** Argument i as a number; def when absent, empty or not a number. */
	int i(int i, int def) {
		return num(arg(i), def);
	}

	/** Argument i as a map (the app sends HashMaps for a few calls). */
	@SuppressWarnings("unchecked")
	Map<String, Object> map(int i) {
		Object o = arg(i);
		return o instanceof Map ? (Map<String, Object>) o : Collections.emptyMap();
	}

	/** Argument i as a list of texts: a list/array, or a comma-separated text. */
	List<String> list(int i) {
		Object o = arg(i);
		List<String> l = new ArrayList<>();
		if (o instanceof Collection) {
			for (Object x : (Collection<?>) o) {
				l.add(text(x));
			}
		} else if (o instanceof Object[]) {
			for (Object x : (Object[]) o) {
				l.add(text(x));
			}
		} else if (o != null && !text(o).isEmpty()) {
			for (String x : text(o).split(",")) {
				l.add(x.trim());
			}
		}
		l.removeIf(String::isEmpty);
		return l;
	}

	/** The broker (or any account) named by argument i, else a refusal. */
	Store.Account account(int i) {
		Store.Account a = st.accounts.get(s(i));
		if (a == null) {
			throw new Fail(100, "用户不存在，请重新登录");
		}
		return a;
	}

	static String text(Object o) {
		return o == null ? "" : String.valueOf(o).trim();
	}

	static int num(Object o, int def) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return Integer.parseInt(text(o));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** True when a filter value means "all": empty, null or 0. */
	static boolean all(String v) {
		return v == null || v.isEmpty() || "0".equals(v) || "null".equals(v);
	}

	// ---------------------------------------------------------------- JSON

	static Fail refuse(int code, String msg) {
		return new Fail(code, msg);
	}

	static JsonObject fail(int code, String msg) {
		return o("code", code, "msg", msg);
	}

	static JsonObject ok(String msg) {
		return o("code", 200, "msg", msg);
	}

	/** An object from key/value pairs; a null value leaves the key out (Gson then gives null). */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JsonObject put(JsonObject o, String k, Object v) {
		if (v == null) {
			return o;
		}
		o.add(k, json(v));
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) {
				a.add(json(x));
			}
			return a;
		} else if (v instanceof Object[]) {
			JsonArray a = new JsonArray();
			for (Object x : (Object[]) v) {
				a.add(json(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	static JsonArray arr(Collection<? extends JsonElement> items) {
		JsonArray a = new JsonArray();
		for (JsonElement e : items) {
			a.add(e);
		}
		return a;
	}
}
