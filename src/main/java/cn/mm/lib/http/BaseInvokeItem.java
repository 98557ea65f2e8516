/*
 * Turns a response body into a typed result: a JSON body is parsed as a CommonResult envelope
 * whose context string goes to parseResult, and any other body passes an empty string instead.
 */
package cn.mm.lib.http;

import cn.mm.lib.http.data.CommonResult;
import cn.mm.lib.json.JsonUtility;

import com.alibaba.fastjson.JSON;

public abstract class BaseInvokeItem<T> extends HttpInvokeItem<T> {

	private CommonResult mCommonResult;

	public CommonResult getCommonResult() {
		return mCommonResult;
	}

	@Override
	protected T deserializeResult(String responseBody) {
		T target;
		if (!JsonUtility.isJson(responseBody))
			target = parseResult("");
		else {
			mCommonResult = JSON.parseObject(responseBody, CommonResult.class);
			target = parseResult(mCommonResult.getContext());
		}
		return target;
	}

	protected abstract T parseResult(String responseBody);

}
