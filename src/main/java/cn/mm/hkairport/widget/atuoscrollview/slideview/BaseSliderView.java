package cn.mm.hkairport.widget.atuoscrollview.slideview;

/**
 * One slide of an image slider; a listener hears a tap on it.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
