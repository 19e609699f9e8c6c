/*
 * Walks from home to login to the language screen, checks that the system-language radio starts
 * checked, then taps Chinese. That one click must store CONSTANT.LANG_ZH under the "language"
 * preference and finish the language screen. The next started activity must be a fresh
 * MainNewActivity whose labels and progress text come out in Chinese.
 */
package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.constants.CONSTANT;
import quanedor.xinweitech.cn.quanedor.utils.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Language from the login screen's link: choosing Chinese saves it and reopens home in Chinese.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageActivityTest {

    @Test
    public void chineseReopensHomeInChinese() {
        Activity home = AppTestSupport.startApp();
        home.findViewById(R.id.collect_layout).performClick();
        Activity login = AppTestSupport.next(home);
        login.findViewById(R.id.tv_lang).performClick();
        Activity language = AppTestSupport.next(login);
        assertTrue(((RadioButton) language.findViewById(R.id.rb_lang_sys)).isChecked());

        language.findViewById(R.id.rb_lang_zh).performClick();
        // The preference is read with a null default, so a missing write fails here instead of
        // matching some fallback value.
        assertEquals(CONSTANT.LANG_ZH, PreferenceUtil.getString("language", null));
        assertTrue(language.isFinishing());
        Activity chinese = AppTestSupport.next(language);
        assertTrue(chinese instanceof MainNewActivity);
        assertTrue(AppTestSupport.texts(chinese).contains("练耳"));
        assertEquals("已完成0.0%", ((TextView) chinese.findViewById(R.id.main_ear_grasp)).getText().toString());
    }
}
