/*
 * Styles that ToolbarFactory chooses from; None also gets the common toolbar.
 */
package cn.mm.framework.toolbar;

public enum ToolbarStyle {
    None,
    Common,         //普通的头部
    SearchGoods    //搜索的
}
