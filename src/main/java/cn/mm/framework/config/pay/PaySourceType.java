package cn.mm.framework.config.pay;

import android.content.Context;

import cn.mm.utils.Prefs;

/**
 * 记录支付的来源
 */
public class PaySourceType {

    public static final int SOURCE_FROM_KING = 0;    //record the source is from king
    public static final int SOURCE_FROM_PARK = 1;    //record the source is from park

    public static int getType(Context context) {
        // Returns SOURCE_FROM_KING when nothing has been stored. setType stores any int without
        // checking it.
        return Prefs.with(context).readInt("SOURCE_FROM", SOURCE_FROM_KING);
    }

    public static void setType(Context context, int type){
        Prefs.with(context).writeInt("SOURCE_FROM", type);
    }
}
