package mvp;

/**
 * Presenter with the most basic implementation
 * <p/>
 * Default methods, just call the super implementation({@link MvpBasePresenter})
 */
public class LazyPresenter extends MvpBasePresenter<MvpView> {

    /**
     * These overrides only call super and exist as override points for subclasses.
     */
    @Override
    public void attachView(MvpView view) {
        super.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }

}
