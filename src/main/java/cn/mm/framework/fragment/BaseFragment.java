package cn.mm.framework.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's tab pages (support-library fragments, hosted by BaseActivity screens).
 */
public class BaseFragment extends Fragment {
}
