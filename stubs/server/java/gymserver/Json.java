// Stand-in for the gym's server, which can't be had here: builds replies in the format the
// app's RemoteVO reads (typed values, class-tagged objects, lists and results).
package gymserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Json {
	private Json() {
	}

	/** A text value: {"@v":"text"}. */
	static JsonObject str(String s) {
		JsonObject o = new JsonObject();
		o.addProperty("@v", s == null ? "" : s);
		return o;
	}

	static JsonObject typed(String type, JsonElement v) {
		JsonObject a = new JsonObject(), o = new JsonObject();
		a.addProperty("type", type);
		o.add("@a", a);
		o.add("@v", v);
		return o;
	}

	static JsonObject num(int n) {
		return typed("int", new JsonPrimitive(String.valueOf(n)));
	}

	static JsonObject bool(boolean b) {
		return typed("bool", new JsonPrimitive(String.valueOf(b)));
	}

	/** A date as the app parses it: "yyyy-MM-dd HH:mm:ss z" in English, in the clock's zone. */
	static JsonObject dt(ZonedDateTime z) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone(z.getZone()));
		return typed("dt", new JsonPrimitive(f.format(Date.from(z.toInstant()))));
	}

	static JsonObject array(List<JsonObject> items) {
		JsonArray a = new JsonArray();
		items.forEach(a::add);
		return typed("array", a);
	}

	/** An object of a DTO class: {"@a":{"class":cls},"@v":{fields}}. */
	static JsonObject obj(String cls, JsonObject fields) {
		JsonObject a = new JsonObject(), o = new JsonObject();
		a.addProperty("class", cls);
		o.add("@a", a);
		o.add("@v", fields);
		return o;
	}

	/** A list reply: {"@a":{"type":"array"},"elementos":{"@v":[...]}}. */
	static JsonObject list(List<JsonObject> objs) {
		JsonArray a = new JsonArray();
		objs.forEach(a::add);
		JsonObject o = typed("array", a), e = new JsonObject();
		e.add("@v", o.remove("@v"));
		o.add("elementos", e);
		return o;
	}

	/** A result reply: {"result": OBJ of class result}. */
	static JsonObject result(int res, int code, String info, List<String> data) {
		JsonObject f = new JsonObject();
		f.add("code", num(code));
		f.add("res", num(res));
		f.add("info", str(info));
		f.add("response_data", array(data.stream().map(Json::str).toList()));
		JsonObject o = new JsonObject();
		o.add("result", obj("result", f));
		return o;
	}

	/**
	 * Typed copy of a data record whose keys are already the DTO's snake_case fields: numbers
	 * become int, true/false bool, text str. Keys in skip are helpers the caller turns into fields.
	 */
	static JsonObject fields(JsonObject rec, String... skip) {
		JsonObject f = new JsonObject();
		for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
			if (List.of(skip).contains(e.getKey()) || !e.getValue().isJsonPrimitive()) {
				continue;
			}
			JsonPrimitive p = e.getValue().getAsJsonPrimitive();
			f.add(e.getKey(), p.isBoolean() ? bool(p.getAsBoolean()) : p.isNumber() ? num(p.getAsInt()) : str(p.getAsString()));
		}
		return f;
	}
}
