package mvp;

/**
 * Base interface for our views
 */
public interface MvpView {
}
