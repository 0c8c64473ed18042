package amaq.tinymed.view.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the app's fragments: a plain Fragmentation SupportFragment (_mActivity, onLazyInitView).
 */
public class BaseFragment extends SupportFragment {
}
