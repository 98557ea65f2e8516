/*
 * Static holder for map menu data and fixed lookup tables. Callers must call initialize with a
 * Context and fill slidingMenuTexts, typeTexts and the three TypedArray fields before asking for
 * menu items. The two menu builders turn each image index into an ActionMenuItem whose POI type is
 * found by matching its text against typeTexts. The other methods return hard-coded tables:
 * company names to codes, region codes to names, and POI codes to names, each built afresh on
 * every call.
 */
package cn.mm.hkairport.map.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigMap {
    /**
     * Set only by initialize; both menu builders resolve their drawables through it.
     */
    private static Context _context;
    public static String[] slidingMenuTexts;

    public static String[] typeTexts;

    public static TypedArray slidingMenuImages = null;

    public static TypedArray selectedSlidingMenuImages = null;

    public static String[] alphabet = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};
    public static String[] gender = {"男", "女",};

    public static void initialize(Context context) {
        _context = context;
    }

    public void saveSignatureTags() {}

    @SuppressWarnings("deprecation")
    public static ArrayList<ActionMenuItem> getSearchMenuItems() {
        ArrayList<ActionMenuItem> actionMenuItems = new ArrayList<ActionMenuItem>();

        // The loop bound is the number of search images, so slidingMenuTexts must have at least
        // that many entries; unlike the sliding menu, these items get no name or selected
        // drawable.
        for (int i = 0; i < searchMenuImages.length(); i++) {
            ActionMenuItem item = new ActionMenuItem();
            Drawable dra = _context.getResources().getDrawable(searchMenuImages.getResourceId(i, 0));

            item.setDrawable(dra);

            // The POI type is the 1-based index of the matching typeTexts entry: with typeTexts
            // {X, Y} and text Y it becomes 2. A later match overwrites an earlier one, and with no
            // match setPoiType is never called.
            for (int j = 0; j < typeTexts.length; j++) {
                if (typeTexts[j].equals(slidingMenuTexts[i])) {
                    item.setPoiType(j + 1);
                }
            }

            item.setChoice(false);
            actionMenuItems.add(item);
        }

        return actionMenuItems;
    }

    public static TypedArray searchMenuImages = null;

    @SuppressWarnings("deprecation")
    public static ArrayList<ActionMenuItem> getSlidingMenuItems() {

        ArrayList<ActionMenuItem> actionMenuItems = new ArrayList<ActionMenuItem>();

        for (int i = 0; i < slidingMenuImages.length(); i++) {
            ActionMenuItem item = new ActionMenuItem();
            Drawable dra = _context.getResources().getDrawable(slidingMenuImages.getResourceId(i, 0));

            item.setDrawable(dra);

            // selectedSlidingMenuImages and slidingMenuTexts are read at the same index i, so both
            // need at least as many entries as slidingMenuImages.
            Drawable selecteDra = _context.getResources().getDrawable(selectedSlidingMenuImages.getResourceId(i, 0));
            item.setSelectedDrawable(selecteDra);
            item.setName(slidingMenuTexts[i]);

            for (int j = 0; j < typeTexts.length; j++) {
                if (typeTexts[j].equals(slidingMenuTexts[i])) {
                    item.setPoiType(j + 1);
                }
            }

            item.setChoice(false);
            actionMenuItems.add(item);
        }

        return actionMenuItems;
    }

    public static String[] getCompanyArray() {
        Map<String, String> map = getCompanies();
        String[] companyArray = new String[map.size()];

        int i = 0;
        // getCompanies builds a LinkedHashMap, so the keys come out in the order they were put,
        // giving five names in insertion order.
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            companyArray[i++] = entry.getKey();
        }

        return companyArray;
    }

    public static HashMap<String, String> getCompanies() {
        HashMap<String, String> Companies = new LinkedHashMap<String, String>();
        Companies.put("甲公司", "002100001");
        Companies.put("乙公司", "002100002");
        Companies.put("丙公司", "002100003");
        Companies.put("丁公司", "002100004");
        Companies.put("其他", "000000000");

        return Companies;
    }

    public static String[][] getCityArray() {
        String[][] arrayCity =
                {{"110100", "北京市"}, {"120000", "天津市"}, {"130000", "河北省"}, {"140000", "山西省"},
                        {"150000", "内蒙古自治区"}, {"210000", "辽宁省"}, {"220000", "吉林省"}, {"230000", "黑龙江省"},
                        {"310100", "上海市"}, {"320000", "江苏省"}, {"330000", "浙江省"}, {"340000", "安徽省"},
                        {"350000", "福建省"}, {"360000", "江西省"}, {"370000", "山东省"}, {"410000", "河南省"},
                        {"420000", "湖北省"}, {"430000", "湖南省"}, {"440000", "广东省"}, {"450000", "广西壮族自治区"},
                        {"460000", "海南省"}, {"500000", "重庆市"}, {"510000", "四川省"}, {"520000", "贵州省"},
                        {"530000", "云南省"}, {"540000", "西藏自治区"}, {"610000", "陕西省"}, {"620000", "甘肃省"},
                        {"630000", "青海省"}, {"640000", "宁夏回族自治区"}, {"650000", "新疆维吾尔自治区"},
                        {"710000", "台湾省"}, {"810000", "香港特别行政区"}, {"820000", "澳门特别行政区"}};

        return arrayCity;
    }
    /** 按名称获取城市编码，未找到时返回 null */
    public static String getCityLocated(String name) {
        String cityLocated = null;
        // getCityArray builds a new array on each call, and this loop calls it up to three times
        // per step. The result is the code of the first exact name match; a null name never
        // matches and yields null.
        for (int i = 0; i < getCityArray().length; i++) {
            if (getCityArray()[i][1].equals(name)) {
                cityLocated = getCityArray()[i][0];
                break;
            }
        }
        return cityLocated;
    }

    public static String[][] getPoiData() {
        String[][] poiData = {{"25134", "楼梯"}, {"25133", "女厕所"}, {"25075", "男厕所"}, {"25020", "ATM"},
                {"25135", "扶梯"}, {"25140", "出入口"}, {"25025", "母婴房"}, {"25136", "电梯"},};

        return poiData;
    }

}
