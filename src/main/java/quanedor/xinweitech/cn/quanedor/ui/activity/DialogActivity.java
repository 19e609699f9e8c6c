/*
 * Shows a sight-singing choice screen from dialog_sightsing_one, with two radio groups of three
 * buttons each. initView finds the groups and buttons. initListener makes a check in either group
 * clear the other, so at most one button is checked across both groups. initDialog sizes the
 * window to wrap its width, span the screen height and sit at the right. finish plays the
 * dialog_phone_exit animation as the screen closes.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.base.BaseActivity;

public class DialogActivity extends BaseActivity{
    private RadioGroup yi_group,er_group;
    private RadioButton radio_yi_yi,radio_yi_er, radio_yi_three,radio_er_yi,radio_er_er,radio_er_three;
    private static int screenHeight;
    private static int screenWidth;
    private TextView tv_cancle;

    @Override
    protected void initView() {

        setContentView(R.layout.dialog_sightsing_one);
        yi_group = (RadioGroup) findViewById(R.id.yi_group);
        er_group = (RadioGroup) findViewById(R.id.er_group);
        radio_yi_yi = (RadioButton) findViewById(R.id.radio_yi_yi);
        radio_yi_er = (RadioButton) findViewById(R.id.radio_yi_er);
        radio_yi_three = (RadioButton) findViewById(R.id.radio_yi_three);
        radio_er_yi = (RadioButton) findViewById(R.id.radio_er_yi);
        radio_er_er = (RadioButton) findViewById(R.id.radio_er_er);
        radio_er_three = (RadioButton) findViewById(R.id.radio_er_three);
    }

    @Override
    protected void initListener() {
        yi_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup ridiogroup, int chekid) {
                // If any of this group's buttons is checked, the other group is cleared. That
                // clearCheck fires the other group's listener, which finds none of its own buttons
                // checked and leaves this group alone, so the two listeners do not loop.
                if(radio_yi_yi.isChecked()){
                    er_group.clearCheck();
                }
                if(radio_yi_er.isChecked()){
                    er_group.clearCheck();
                }
                if(radio_yi_three.isChecked()){
                    er_group.clearCheck();
                }
            }
        });
        er_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup ridiogroup, int chekid) {
                if (radio_er_yi.isChecked()){
                    yi_group.clearCheck();
                }
                if (radio_er_er.isChecked()){
                    yi_group.clearCheck();
                }
                if (radio_er_three.isChecked()){
                    yi_group.clearCheck();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void initDialog(){
        // Both display height and width are read, but only the height is applied, as the window's
        // full height.
        screenHeight = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.RIGHT;
        lp.height = screenHeight;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void finish(){
        super.finish();
        // overridePendingTransition is called right after super.finish, as it requires, with no
        // enter animation for the screen below.
        this.overridePendingTransition(0,R.anim.dialog_phone_exit);
    }
}
