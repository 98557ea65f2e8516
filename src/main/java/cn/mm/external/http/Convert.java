package cn.mm.external.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * JSON 与对象之间的转换（Gson）。日期读作毫秒数或 yyyy-MM-dd[ HH:mm:ss]，写作毫秒数。
 * 解析失败时抛出 Gson 的 JsonSyntaxException。
 */
public final class Convert {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

    private Convert() {
    }

    public static Gson gson() {
        return GSON;
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader reader, Class<T> type) {
        return GSON.fromJson(reader, type);
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    public static String toJson(Object src, Type type) {
        return GSON.toJson(src, type);
    }

    /**
     * 读 Boss 应答；context 保留为其 JSON 原文（字符串带引号与转义），
     * 只有不是 JSON 文本的字符串（一个地址、一句提示）取其值。
     * 不是 JSON 对象时抛出 JsonSyntaxException。
     */
    public static BossResponse fromBoss(String json) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            throw new JsonSyntaxException("not a JSON object: " + json);
        }
        JsonObject o = root.getAsJsonObject();
        BossResponse response = new BossResponse();
        response.setSuccess(primitive(o, "success") != null && primitive(o, "success").getAsBoolean());
        response.setReCode(primitive(o, "reCode") == null ? null : primitive(o, "reCode").getAsString());
        response.setPrompt(primitive(o, "prompt") == null ? null : primitive(o, "prompt").getAsString());
        JsonElement context = o.get("context");
        if (context != null && context.isJsonPrimitive() && context.getAsJsonPrimitive().isString()
                && !context.getAsString().trim().matches("(?s)[\\[{\"].*")) {
            response.setContext(context.getAsString());
        } else {
            response.setContext(context == null || context.isJsonNull() ? null : context.toString());
        }
        return response;
    }

    private static JsonPrimitive primitive(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsJsonPrimitive() : null;
    }

    private static final class DateAdapter extends TypeAdapter<Date> {
        private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

        @Override
        public void write(JsonWriter out, Date value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getTime());
            }
        }

        @Override
        public Date read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            if (text.matches("-?\\d+")) {
                return new Date(Long.parseLong(text));
            }
            for (String pattern : PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
                } catch (ParseException ignored) {
                }
            }
            throw new JsonSyntaxException("not a date: " + text);
        }
    }
}
