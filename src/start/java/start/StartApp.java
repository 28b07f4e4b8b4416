package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/** The start command: mvn -q test -Dtest=StartApp [-Dscreen=Activitys.TaxistasActivity] */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device.setUp();
        // Example: -Dscreen=Activitys.TaxistasActivity opens
        // com.ralvorio.mylibrary.Activitys.TaxistasActivity.
        String screen = System.getProperty("screen", "MainActivity");
        Activity a = Robolectric.buildActivity(Class.forName("com.ralvorio.mylibrary." + screen).asSubclass(Activity.class))
                .setup().get();
        Device.runStartedService();
        // The condition never holds, so this always waits the full 3000 ms while posted work and
        // server answers are processed.
        Device.idleUntil(() -> false, 3000);
        View root = a.getWindow().getDecorView();
        System.out.println("== " + screen + " ==");
        print(root);
        // The window size comes from the layout that setup has already run.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    private static void print(View v) {
        // A view that is not visible hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
