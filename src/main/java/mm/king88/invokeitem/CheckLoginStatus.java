/*
 * Builds the CheckLoginStatus request, whose JSON body carries the userCode stored in Prefs under
 * "user_code" and the given rid.
 */
package mm.king88.invokeitem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

public class CheckLoginStatus extends HttpInvokeItem {

	public CheckLoginStatus(Context context,String rid) {
		super();

		this.setRelativeUrl("CheckLoginStatus");

		JsonWriter w = new JsonWriter();
		w.beginObject();


		//登陆用
		String userCode = Prefs.with(context).read("user_code");
		w.name("userCode").value(userCode);

		// The concatenation turns a null rid into the text "null" rather than a JSON null.
		w.name("rid").value(""+ rid);
		w.endObject();
		this.setRequestBody(w.close());
	}
}
