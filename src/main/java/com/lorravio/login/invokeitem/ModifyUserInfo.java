/*
 * Builds a ModifyUserInfo request from a UserInfo and returns the response string unparsed. Every
 * body carries userCode, a device id under rid, and a cid read from NPDirectoryConfiguration. The
 * profile fields are copied only when isNotNullString accepts them, so blank values are left out
 * of the body.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.xutlis.Global;
import android.text.TextUtils;

import com.lorravio.login.UserInfo;

import mm.core.config.NPDirectoryConfiguration;
import mm.core.utils.DeviceUuidFactory;

public class ModifyUserInfo extends BaseHttpInvokeItem<String> {

    public ModifyUserInfo(UserInfo item,String cid) {
        String url = "ModifyUserInfo";
        setMethod(1);
        setRelativeUrl(url);
        setEntryRequired(false);

        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();

        jsonWriter.name("userCode").value(item.getUserCode());

        String rid = DeviceUuidFactory.getDeviceUuid(Global.getContext());
        // String concatenation turns a null id into the text null, so rid is written as a string
        // in every body.
        jsonWriter.name("rid").value("" + rid);

        String Cid =
                NPDirectoryConfiguration.getCId(Global.getContext());

        jsonWriter.name("cid").value("" + Cid);

        // Each optional field below follows the same pattern: a blank value, or the text null, is
        // omitted rather than sent empty.
        if (isNotNullString(item.getUserAlias())) {
            jsonWriter.name("userAlias").value(item.getUserAlias());
        }
        if (isNotNullString(item.getRealName())) {
            jsonWriter.name("realName").value(item.getRealName());
        }
        if (isNotNullString(item.getCardType())) {
            jsonWriter.name("cardType").value(item.getCardType());
        }
        if (isNotNullString(item.getCardNumber())) {
            jsonWriter.name("cardNumber").value(item.getCardNumber());
        }
        if (isNotNullString(item.getGender())) {
            jsonWriter.name("gender").value(item.getGender());
        }
        // Birthday is also skipped when it holds the literal 未填写 (not filled in), so that text is
        // never sent as a date.
        if (isNotNullString(item.getBirthday()) && !item.getBirthday().equals("未填写")) {
            jsonWriter.name("birthday").value(item.getBirthday());
        }
        if (isNotNullString(item.getEmail())) {
            jsonWriter.name("email").value(item.getEmail());
        }
        if (isNotNullString(item.getMobilePhone())) {
            jsonWriter.name("mobilePhone").value(item.getMobilePhone());
        }
        if (isNotNullString(item.getHobby())) {
            jsonWriter.name("hobby").value(item.getHobby());
        }
        if (isNotNullString(item.getImageId())) {
            jsonWriter.name("imageId").value(item.getImageId());
        }
        if (isNotNullString(item.getCreateDate())) {
            jsonWriter.name("createDate").value(item.getCreateDate());
        }
        if (isNotNullString(item.getUpdateDate())) {
            jsonWriter.name("updateDate").value(item.getUpdateDate());
        }
        if (isNotNullString(item.getOrganizationId())) {
            jsonWriter.name("organizationId").value(item.getOrganizationId());
        }
        if (isNotNullString(item.getSign())) {
            jsonWriter.name("sign").value(item.getSign());
        }
        // A cid that is empty, or equal to the text null, is written as an empty string instead.
        if (isNotNullString(Cid)) {
            jsonWriter.name("cid").value(Cid);
        } else {
            jsonWriter.name("cid").value(""); // 向服务器提交；空
        }
        // 背景图片
        if (isNotNullString(item.getBackGround())) {
            jsonWriter.name("backGround").value(item.getBackGround());
        }
        jsonWriter.endObject();

        String requestStr = jsonWriter.close();

        setRequestBody(requestStr);
    }

    private boolean isNotNullString(String cardType) {
        // Returns true only for a non-empty string other than the exact text null; for example, ""
        // and "null" give false, while "NULL" gives true because equals is case-sensitive.
        return TextUtils.isEmpty(cardType) || cardType.equals("null") ?  false : true;
    }

    @Override
    protected String parseResult(String jsonObj) {
        return jsonObj;
    }

}
