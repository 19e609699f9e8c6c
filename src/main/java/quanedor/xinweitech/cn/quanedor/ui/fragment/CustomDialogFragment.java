/*
 * A bare DialogFragment; newInstance only calls the no-argument constructor.
 */
package quanedor.xinweitech.cn.quanedor.ui.fragment;

import android.support.v4.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {

    public static CustomDialogFragment newInstance() {
        return new CustomDialogFragment();
    }
}
