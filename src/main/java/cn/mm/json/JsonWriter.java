package cn.mm.json;

import java.util.ArrayList;

/**
 * Builds one JSON document in memory, token by token: beginObject/endObject, beginArray/endArray,
 * name, value. close() ends the document and returns its text. A null string or number is written
 * as JSON null. Tokens out of order (a value where a name is due, a name outside an object, a
 * mismatched end, a second top-level value, closing an unfinished document) throw
 * IllegalStateException.
 */
public class JsonWriter {

	private final StringBuilder out = new StringBuilder();

	private final ArrayList<JsonScope> stack = new ArrayList<JsonScope>();

	public JsonWriter() {
		stack.add(JsonScope.EMPTY_DOCUMENT);
	}

	public JsonWriter beginObject() {
		return open(JsonScope.EMPTY_OBJECT, '{');
	}

	public JsonWriter endObject() {
		return end(JsonScope.EMPTY_OBJECT, JsonScope.NONEMPTY_OBJECT, '}');
	}

	public JsonWriter beginArray() {
		return open(JsonScope.EMPTY_ARRAY, '[');
	}

	public JsonWriter endArray() {
		return end(JsonScope.EMPTY_ARRAY, JsonScope.NONEMPTY_ARRAY, ']');
	}

	public JsonWriter name(String name) {
		if (name == null) {
			throw new NullPointerException("name == null");
		}
		JsonScope scope = peek();
		if (scope == JsonScope.NONEMPTY_OBJECT) {
			out.append(',');
		} else if (scope != JsonScope.EMPTY_OBJECT) {
			throw new IllegalStateException("A name is only allowed inside an object, before its value.");
		}
		replaceTop(JsonScope.DANGLING_NAME);
		string(name);
		out.append(':');
		return this;
	}

	public JsonWriter value(String value) {
		if (value == null) {
			return nullValue();
		}
		beforeValue();
		string(value);
		return this;
	}

	public JsonWriter nullValue() {
		beforeValue();
		out.append("null");
		return this;
	}

	public JsonWriter value(boolean value) {
		beforeValue();
		out.append(value);
		return this;
	}

	public JsonWriter value(long value) {
		beforeValue();
		out.append(value);
		return this;
	}

	public JsonWriter value(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			throw new IllegalArgumentException("Numeric values must be finite, but was " + value);
		}
		beforeValue();
		out.append(value);
		return this;
	}

	/** A date goes out as text in the backend's "yyyy-MM-dd HH:mm:ss" form (null as JSON null). */
	public JsonWriter value(java.util.Date value) {
		return value(value == null ? null : cn.mm.time.DateTimeUtility.getDateTimeString(value));
	}

	public JsonWriter value(Number value) {
		if (value == null) {
			return nullValue();
		}
		if (value instanceof Double || value instanceof Float) {
			return value(value.doubleValue());
		}
		beforeValue();
		out.append(value.toString());
		return this;
	}

	/**
	 * Ends the document and returns its JSON text; the writer takes no more tokens.
	 */
	public String close() {
		if (stack.size() != 1 || peek() != JsonScope.NONEMPTY_DOCUMENT) {
			throw new IllegalStateException("Incomplete document");
		}
		replaceTop(JsonScope.CLOSED);
		return out.toString();
	}

	private JsonWriter open(JsonScope empty, char bracket) {
		beforeValue();
		stack.add(empty);
		out.append(bracket);
		return this;
	}

	private JsonWriter end(JsonScope empty, JsonScope nonempty, char bracket) {
		JsonScope scope = peek();
		if (scope != empty && scope != nonempty) {
			throw new IllegalStateException("Nesting problem: " + bracket + " does not close " + scope);
		}
		stack.remove(stack.size() - 1);
		out.append(bracket);
		return this;
	}

	private void beforeValue() {
		switch (peek()) {
			case EMPTY_DOCUMENT:
				replaceTop(JsonScope.NONEMPTY_DOCUMENT);
				break;
			case EMPTY_ARRAY:
				replaceTop(JsonScope.NONEMPTY_ARRAY);
				break;
			case NONEMPTY_ARRAY:
				out.append(',');
				break;
			case DANGLING_NAME:
				replaceTop(JsonScope.NONEMPTY_OBJECT);
				break;
			case NONEMPTY_DOCUMENT:
				throw new IllegalStateException("JSON must have only one top-level value.");
			case CLOSED:
				throw new IllegalStateException("JsonWriter is closed.");
			default:
				throw new IllegalStateException("A value inside an object needs a name first.");
		}
	}

	private JsonScope peek() {
		return stack.get(stack.size() - 1);
	}

	private void replaceTop(JsonScope scope) {
		stack.set(stack.size() - 1, scope);
	}

	private void string(String value) {
		out.append('"');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '"':
					out.append("\\\"");
					break;
				case '\\':
					out.append("\\\\");
					break;
				case '\n':
					out.append("\\n");
					break;
				case '\r':
					out.append("\\r");
					break;
				case '\t':
					out.append("\\t");
					break;
				case '\b':
					out.append("\\b");
					break;
				case '\f':
					out.append("\\f");
					break;
				default:
					if (c < 0x20 || c == '\u2028' || c == '\u2029') {
						out.append(String.format("\\u%04x", (int) c));
					} else {
						out.append(c);
					}
			}
		}
		out.append('"');
	}
}
