/*
 * Loads the province, city and district dictionary off the UI thread and shows an AddressPicker
 * with it. doInBackground takes up to three preselected names plus the dictionary JSON. It parses
 * that JSON or falls back to the cached copy, then folds the flat rows into a province, city and
 * county tree stored in data. onPostExecute then calls show, which builds the picker with the
 * hideCounty flag, the preselection and any listener, or shows a failure toast when nothing
 * loaded. The lock field guards data between the worker thread that fills it and the UI thread
 * that reads it.
 */
package cn.mm.ecommerce.tools;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mm.cache.CacheManager;
import cn.mm.ecommerce.datamodel.DictProvince;
import cn.mm.ecommerce.datamodel.DictProvinceInfo;
import cn.mm.external.http.Convert;
import cn.mm.external.widget.picker.AddressPicker;
import cn.mm.external.widget.picker.LogUtils;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {
    private Activity activity;
    /**
     * Empty strings mean no preselection at that level; doInBackground overwrites only the ones
     * covered by the number of params.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideCounty = false;
    private AddressPicker.OnAddressPickListener onAddressPickListener;
    /**
     * Accumulates the built tree; show reads it, so it stays empty until doInBackground finishes.
     */
    private ArrayList<AddressPicker.Province> data = new ArrayList<>();
    private Object lock = new Object();

    public AddressInitTask(Activity activity) {
        this.activity = activity;
    }

    public AddressInitTask(Activity activity, boolean hideCounty) {
        this.activity = activity;
        this.hideCounty = hideCounty;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {

        if (params != null) {
            // Four params select the same three levels as three; the fourth only carries JSON, so
            // with fewer than four the cache path below is always taken.
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                case 4:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
                default:
                    break;
            }
        }

        // The fourth param is the province list JSON (SYNC_DICT_PROVINCE's answer).
        String json = params != null && params.length > 3 ? params[3] : null;
        List<DictProvinceInfo> dictProvinces = parseJson(json);

        // 解析失败时回退到缓存的地址数据
        if (dictProvinces != null && dictProvinces.size() > 0) {
            // Only a non-empty parse refreshes the cache, so a null, bad or empty answer never
            // overwrites the last good copy.
            CacheManager.cacheDataString(activity, json, "addressJson");
        } else {
            String jsonCache = CacheManager.retrieveDataString(activity, "addressJson");
            dictProvinces = parseJson(jsonCache);
        }

        ArrayList<AddressPicker.Province> provinceList = new ArrayList<>();
        if (dictProvinces != null) {
            // Each row is one district with its city and province; e.g. rows (P1,C1,D1) and
            // (P1,C1,D2) yield one province, one city and two counties.
            for (DictProvinceInfo dpi : dictProvinces) {
                AddressPicker.Province province = new AddressPicker.Province();
                province.setAreaName(dpi.getProvinceName());
                province.setAreaId(dpi.getProvinceId());

                // contains relies on the picker classes' equality; when it matches, the stored
                // instance is fetched by areaId so children are added to that node, not to the
                // discarded new one.
                if (provinceList.contains(province)) {
                    for (AddressPicker.Province p : provinceList) {
                        if (p.getAreaId().equals(dpi.getProvinceId())) {
                            province = p;
                            break;
                        }
                    }
                } else {
                    provinceList.add(province);
                }

                List<AddressPicker.City> cities = province.getCities();
                AddressPicker.City city = new AddressPicker.City();
                city.setAreaName(dpi.getCityName());
                city.setAreaId(dpi.getCityId());
                if (cities.contains(city)) {
                    for (AddressPicker.City c : cities) {
                        if (c.getAreaId().equals(city.getAreaId())) {
                            city = c;
                            break;
                        }
                    }

                } else {
                    cities.add(city);
                }


                List<AddressPicker.County> counties = city.getCounties();
                AddressPicker.County county = new AddressPicker.County();
                county.setAreaName(dpi.getDistrictName());
                county.setAreaId(dpi.getDistrictId());
                if (!counties.contains(county)) {
                    counties.add(county);
                }

            }
        }


        // 将上海市移到列表首位
        if (ObjectUtils.isNotEmpty(provinceList)) {
            // The break is required: removing from provinceList while the for-each iterator
            // continues would throw ConcurrentModificationException.
            for (AddressPicker.Province province : provinceList) {
                if (province.getAreaName().equals("上海市")) {
                    provinceList.remove(province);
                    provinceList.add(0, province);
                    break;
                }
            }
        }

        // Held under lock so show, whether called from onPostExecute or directly, never reads the
        // list mid-update.
        synchronized (lock) {
            data.addAll(provinceList);
        }


        return data;
    }

    /**
     * Reads the stream line by line, appending a newline after every line including the last; on
     * IOException it logs and returns whatever text was gathered so far.
     */
    public String toString(InputStream is, String charset) {
        BufferedReader reader = null;
        StringBuffer sb = new StringBuffer();
        try {

            reader = new BufferedReader(new InputStreamReader(is, charset));
            String temp = null;
            while ((temp = reader.readLine()) != null) {
                sb.append(temp).append("\n");
            }
            reader.close();
            is.close();


        } catch (IOException e) {
            LogUtils.error(e);
        }
        return sb.toString();
    }


    public String toString(InputStream is) {
        return toString(is, "utf-8");
    }

    public void setOnAddressPickListener(AddressPicker.OnAddressPickListener callback) {
        this.onAddressPickListener = callback;
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
        show();
    }


    /**
     * 解析获取json对象
     *
     * @param json json
     */
    private List<DictProvinceInfo> parseJson(String json) {
        List<DictProvinceInfo> dictProvinces = null;
        // Null or empty input yields null, which callers treat like a failed parse.
        if (!TextUtils.isEmpty(json)) {
            DictProvince dictProvince = null;
            try {
                dictProvince = Convert.fromJson(json, DictProvince.class);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            if (dictProvince == null) {
                return null;
            }
            String version = dictProvince.getVersion();
            if (!TextUtils.isEmpty(version)) {
                // A non-empty version is persisted under addressVersion as a side effect, even
                // when the province list itself turns out empty.
                Prefs.with(activity).write("addressVersion", version);
            }
            dictProvinces = dictProvince.getDictProvinces();
        }
        return dictProvinces;
    }

    public void show() {
        synchronized (lock) {
            // An empty data list, e.g. a failed request with no cache, ends in the failure toast
            // instead of a picker.
            if (data.size() > 0) {
                AddressPicker picker = new AddressPicker(activity, data);
                picker.setHideCounty(hideCounty);
                picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
                if (onAddressPickListener != null) {
                    picker.setOnAddressPickListener(onAddressPickListener);
                }
                picker.show();
            }else{
                Toast.makeText(activity, "请求地址数据失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
