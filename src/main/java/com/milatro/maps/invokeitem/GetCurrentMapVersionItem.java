/*
 * Builds a request that posts a JSON object holding the building ID to the relative URL
 * "GetCurrentMapVersion" and returns the response text unchanged.
 */
package com.milatro.maps.invokeitem;

import cn.mm.lib.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class GetCurrentMapVersionItem extends HttpInvokeItem<String> {

	public GetCurrentMapVersionItem(String placeId) {
		final String REL_URL = "GetCurrentMapVersion";
		
		setMethod(1);
		setRelativeUrl(REL_URL);
		
		JsonWriter jw = new JsonWriter();
		jw.beginObject();
		jw.name("buildingId").value(placeId);
		jw.endObject();
		setRequestBody(jw.close());
	}

	@Override
	protected String deserializeResult(String resultString) {
		// The raw response string is the result; no parsing happens here.
		return resultString;
	}
}
