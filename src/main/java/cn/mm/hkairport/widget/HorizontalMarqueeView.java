package cn.mm.hkairport.widget;

/**
 * 水平间距滚动条
 */
public class HorizontalMarqueeView {
}
