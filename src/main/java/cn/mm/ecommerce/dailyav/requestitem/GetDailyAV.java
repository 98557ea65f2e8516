/*
 * Builds a request for the relative URL getDailyAV, with a JSON object holding the given id as its
 * body; for id 15 the body becomes {"id":15}.
 */
package cn.mm.ecommerce.dailyav.requestitem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * 根据每日一文ID拉取每日一文详情
 *
 * request: {
 *	    "id":2  // 每日一文ID，required
 *	}
 *
 */
public class GetDailyAV extends HttpInvokeItem {


	public GetDailyAV(int id) {
		super();

		String url = "getDailyAV";
		setRelativeUrl(url);

		// build the body of request
		JsonWriter url_writer = new JsonWriter();
		url_writer.beginObject();
		url_writer.name("id").value(id);
		url_writer.endObject();
		
		String requestBody = url_writer.close();
		setRequestBody(requestBody);
	}
}
