package quanedor.xinweitech.cn.quanedor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: launches the manifest's LAUNCHER activity under Robolectric against
 * the replacement server (or -Dserver=URL), grants the runtime permissions as a user would,
 * follows the screens the app opens, then prints the screen shown with its texts and writes
 * target/screen.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        System.out.println("server: " + AppTestSupport.startServer());
        Activity shown = AppTestSupport.startApp();
        System.out.println("screen: " + shown.getClass().getSimpleName());
        for (String text : AppTestSupport.texts(shown)) {
            System.out.println("  " + text);
        }
        View root = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
