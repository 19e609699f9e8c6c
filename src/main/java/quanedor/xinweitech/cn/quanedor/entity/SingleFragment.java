/*
 * Fragment that inflates the fragment_single layout and shows a fixed toast when init runs.
 */
package quanedor.xinweitech.cn.quanedor.entity;

import android.view.View;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseFragment;
import quanedor.xinweitech.cn.quanedor.utils.MyToast;

public class SingleFragment extends BaseFragment {
    @Override
    protected View setContentView() {
        // With a null parent, the inflated root gets no layout params from a container.
        return mLayoutInflater.inflate(R.layout.fragment_single, null);
    }

    @Override
    protected void init() {
        MyToast.show(getActivity(), "单音");
    }
}
