/*
 * Opens Mine for a newly logged-in account and goes to the user info screen, where saving with an
 * empty nickname must only raise a toast. It then saves "Singer" and checks the male voice button.
 * Afterwards it reads the user back from the server through the app's own service and checks the
 * nickname and voice there. It also checks the in-memory current user, Mine's name label and the
 * head border colour, which follows the voice.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.BaseApplication;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.db.model.common.User;
import quanedor.xinweitech.cn.quanedor.utils.CommonUtil;

import static org.junit.Assert.assertEquals;

/**
 * Nickname and voice changed on the server, stored, and shown on Mine.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void nickAndVoiceChanged() {
        // System.nanoTime in the address gives each run its own account, so state from an earlier
        // run cannot leak into the checks below.
        MineActivity mine = MineActivityTest.openMine("info" + System.nanoTime() + "@example.com");
        mine.rlUserInfo.performClick();
        Activity info = AppTestSupport.next(mine);
        EditText nick = (EditText) info.findViewById(R.id.et_nick);
        info.findViewById(R.id.bt_save).performClick();
        assertEquals("Please enter a nickname", ShadowToast.getTextOfLatestToast().trim());

        nick.setText("Singer");
        info.findViewById(R.id.bt_save).performClick();
        ((RadioButton) info.findViewById(R.id.rb_man)).setChecked(true);
        AppTestSupport.idle();
        String json = "{\"userNo\":\"" + BaseApplication.mCurrentUser.userNo + "\"}";
        // With RxJava, toBlocking().first() waits for the first emitted response. The test
        // therefore reads the server's own record of the user synchronously, separately from the
        // copy the app keeps in BaseApplication.mCurrentUser.
        User user = BaseApplication.getService().infoDetail("mobile.user.info.detail", json, "V0", "en", CommonUtil.getIMEI(), 1)
                .toBlocking().first().data;
        assertEquals("Singer", user.nick);
        assertEquals(CONSTANT.VOICE_MAN, user.voice.key);
        assertEquals("Singer", BaseApplication.mCurrentUser.nick);
        assertEquals("Singer", mine.tvName.getText().toString());
        assertEquals(mine.getResources().getColor(R.color.voice_man), mine.ivHead.getBorderColor());
    }
}
