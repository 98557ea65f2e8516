/*
 * Filters a default tag list against the tags a user already has, keeping the defaults' order.
 */
package cn.mm.hkairport.utils;

import java.util.ArrayList;

public class LabelUtils {
    /**
     * 获取标签栏要显示的推荐标签,不展示已存在的标签
     * @param existedTags 用户已收藏的标签
     */
    public static ArrayList<String> getSignatureTags(ArrayList<String> defaultsTags, ArrayList<String> existedTags) {

        ArrayList<String> tagsArray = new ArrayList<>();
        // With no existing tags the caller gets the same defaultsTags list back, not a copy.
        if (existedTags == null || existedTags.size() == 0) {
            return defaultsTags;
        }

        // Each default is compared by equals against every existing tag; defaults [A, B, C] with
        // existing [B] give [A, C], and repeated defaults are kept.
        for (int i = 0; i< defaultsTags.size(); i++) {

            boolean isExist = false;
            for (String string :existedTags) {
                if (defaultsTags.get(i).equals(string)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                tagsArray.add(defaultsTags.get(i));
            }
        }
        return tagsArray;
    }
}
