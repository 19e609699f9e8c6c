package quanedor.xinweitech.cn.quanedor.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quanedor.xinweitech.cn.quanedor.AppTestSupport;
import quanedor.xinweitech.cn.quanedor.R;
import quanedor.xinweitech.cn.quanedor.utils.PreferenceUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Language from the login screen's link: choosing Chinese saves it and reopens home in Chinese.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiLanguageActivityTest {

    @Test
    public void chineseReopensHomeInChinese() {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity home = AppTestSupport.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (Activity next = home; next != null; next = AppTestSupport.next(home)) {
            home = next;
        }
        home.findViewById(R.id.collect_layout).performClick();
        Activity login = AppTestSupport.next(home);
        login.findViewById(R.id.tv_lang).performClick();
        Activity language = AppTestSupport.next(login);
        assertTrue(((RadioButton) language.findViewById(R.id.rb_lang_sys)).isChecked());

        language.findViewById(R.id.rb_lang_zh).performClick();
        assertEquals("zh", PreferenceUtil.getString("language", null));
        assertTrue(language.isFinishing());
        Activity chinese = AppTestSupport.next(language);
        assertTrue(chinese instanceof MainNewActivity);
        assertTrue(AppTestSupport.texts(chinese).contains("练耳"));
        assertEquals("已完成0.0%", ((TextView) chinese.findViewById(R.id.main_ear_grasp)).getText().toString());
    }
}
