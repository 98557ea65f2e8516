/*
 * Picks the Toolbar subclass for a style: SearchGoods gives SearchGoodsToolbar, while Common,
 * None, null and any other value give CommonToolbar.
 */
package cn.mm.framework.toolbar;

import android.content.Context;

/**
 * 根据ToolbarStyle创建对应的Toolbar，未知样式使用普通样式
 */
public class ToolbarFactory {

    public static Toolbar getToolbar(ToolbarStyle toolbarStyle, Context context) {
        Toolbar toolbar;
        if (toolbarStyle == ToolbarStyle.Common) {
            toolbar = new CommonToolbar(context);
        } else if(toolbarStyle == ToolbarStyle.SearchGoods) {
            toolbar = new SearchGoodsToolbar(context);
        }else {
            toolbar = new CommonToolbar(context);
        }
        return toolbar;
    }
}
