package cn.mm.framework.toolbar;

import android.view.View;

/**
 * APP的顶部标题栏
 */
public abstract class Toolbar {

    /**
     * 每一个ToolbarStyle有不同的样式
     *
     * @return 自定义的view
     */
    public abstract View getView();
}
