// The start command (README), not a test: starts the backend stand-in, launches a screen of the app under
// Robolectric (the app's host here), writes a PNG of what it shows to target/screens/ and prints its texts.
//   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dscreen=TenantActivity]
package backend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void show() throws Exception {
        Backend.start();
        String screen = System.getProperty("screen", "MainActivity");
        String name = screen.equals("TenantActivity") ? "com.jallaren.boxbattlepro.ui.tenant.TenantActivity"
                : screen.contains(".") ? screen : "com.jallaren.boxbattlepro." + screen;
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
        // Lets answers from the backend reach the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(screen + " (" + decor.getWidth() + "x" + decor.getHeight() + "): " + file.getAbsolutePath());
        print(decor);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) System.out.println("  " + text.getText());
            else if (text.getHint() != null) System.out.println("  [" + text.getHint() + "]");
        }
        if (view instanceof WebView) System.out.println("  web page: " + ((WebView) view).getUrl());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
