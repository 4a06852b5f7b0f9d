/*
 * Builds Gson instances that read and write java.time values through LocalDateHelper, and turns
 * JSON arrays into typed lists.
 */
package cn.ixvito.helper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonSerializer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON帮助类，日期按yyyy-MM-dd HH:mm:ss格式
 */
public class JsonHelper {

	public static Gson createJson() {
		// setDateFormat affects only java.util.Date; the LocalDateTime, LocalDate and LocalTime
		// adapters delegate to LocalDateHelper, so null values are written as null and unparsable
		// text is read as null. A new Gson is built on each call.
		return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
				.registerTypeAdapter(LocalDateTime.class, (JsonSerializer<LocalDateTime>) (v, t, c) -> new JsonPrimitive(LocalDateHelper.format(v)))
				.registerTypeAdapter(LocalDateTime.class, (JsonDeserializer<LocalDateTime>) (j, t, c) -> LocalDateHelper.parseDateTime(j.getAsString()))
				.registerTypeAdapter(LocalDate.class, (JsonSerializer<LocalDate>) (v, t, c) -> new JsonPrimitive(LocalDateHelper.format(v)))
				.registerTypeAdapter(LocalDate.class, (JsonDeserializer<LocalDate>) (j, t, c) -> LocalDateHelper.parseDate(j.getAsString()))
				.registerTypeAdapter(LocalTime.class, (JsonSerializer<LocalTime>) (v, t, c) -> new JsonPrimitive(LocalDateHelper.format(v)))
				.registerTypeAdapter(LocalTime.class, (JsonDeserializer<LocalTime>) (j, t, c) -> LocalDateHelper.parseTime(j.getAsString()))
				.create();
	}

	/**
	 * 将JSON数组转换为对象列表
	 */
	public static <T> List<T> fromJson(String json, Class<T> clazz) {
		Gson gson = createJson();
		List<T> list = new ArrayList<>();
		// The top-level value must be an array, otherwise getAsJsonArray throws an
		// IllegalStateException; each element is converted alone with the same Gson.
		for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(e, clazz));
		}
		return list;
	}
}
