package milatro.core.mvp.domain.callback;

import milatro.core.mvp.domain.Callback;

/**
 * 描述：无操作回调接口
 */
public interface SilentCallback extends Callback {

}
