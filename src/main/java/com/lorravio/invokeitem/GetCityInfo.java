/*
 * Fetches the city list without setting any request body.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonUtility;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.City;

import java.util.ArrayList;
import java.util.List;

public class GetCityInfo extends BaseHttpInvokeItem<List<City>> {

    public GetCityInfo(){
        setRelativeUrl("GetCityInfo");
        setMethod(1);
    }

    @Override
    protected List<City> parseResult(String context) {
        // Text that JsonUtility does not accept as JSON gives an empty list, and only JSON text
        // reaches the parser.
        return !JsonUtility.isJson(context) ? new ArrayList<City>() : JSON.parseArray(context,City.class);
    }
}
