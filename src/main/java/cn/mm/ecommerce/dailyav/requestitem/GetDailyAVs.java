/*
 * Builds a request to getDailyAVs asking for page 1 with a page size of 9999, so a single call can
 * return up to 9999 entries in one page.
 */
package cn.mm.ecommerce.dailyav.requestitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * 获取排期内的每日一文列表
 *
 *
 */
public class GetDailyAVs extends HttpInvokeItem {

	public GetDailyAVs() {
		super();
		String url = "getDailyAVs";

		// build the body of request
		JsonWriter writer = new JsonWriter();
		writer.beginObject();
		writer.name("pageNo").value(1L);
		writer.name("pageSize").value(9999L);
		writer.endObject();
		String body = writer.close();

		setRequestBody(body);
		setRelativeUrl(url);
	}
}
