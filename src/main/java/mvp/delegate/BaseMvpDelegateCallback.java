package mvp.delegate;

import android.support.annotation.NonNull;

import mvp.MvpPresenter;
import mvp.MvpView;

/**
 * The interface in which the Activity->{@link MvpDelegateImpl} can call an {@link Activity}.
 * Used for delegate pattern.
 */
public interface BaseMvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    /**
     * @return implement your own implement View.
     */
    V getMvpView();

    /**
     * This method is under the control of the downstream developers,
     *
     * @return Return your own implement presenter {@link LazyPresenter}
     */
    @NonNull
    P createPresenter();


    /**
     * Returns the presenter held by the view; createPresenter builds a new one and setPresenter
     * stores it.
     */
    P getPresenter();

    /**
     * Set the presenter.
     */
    void setPresenter(P presenter);

    /**
     * Whether the View and SuperState are saved outside the Activity.
     * Normal Activity does not, MvpActivity is true.
     * <p>
     * 是否保存View层和上层数据.普通Activity不保存,MvpActivity为true.
     */
    void setRetainInstance(boolean retainInstance);

    /**
     * @return Return the retinInstance value
     * @see #setRetainInstance(boolean retainInstance)
     */
    boolean isRetainInstance();


    /**
     * 若返回true,则view为空,且MvpPresenter作为全局单例
     *
     * @return 销毁Activity时，是否要求run-time Change,通知Presenter解绑视图层
     */
    boolean shouldInstanceBeRetained();

}
