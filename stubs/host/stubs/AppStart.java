/*
 * Before each test the servers are started and the directions handler is registered, so any screen
 * that loads data finds them already running. Each test then builds its screen and prints the view
 * tree, skipping hidden views along with their children. The screen is laid out at 1080 by 1920
 * before it is drawn.
 */
package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import pt.obbetec.GoFast.LoginActivity;
import pt.obbetec.GoFast.MainActivity;

/**
 * The start: runs the app in Robolectric, its host here, with the stand-ins of stubs/.
 * It prints what the screen shows (each view's class, id and text) and saves a PNG under target/.
 *   mvn -q test -Dtest=AppStart#login    the launcher, LoginActivity
 *   mvn -q test -Dtest=AppStart#admin    the admin menu, MainActivity
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Before
    public void standIns() {
        WebServiceStandIn.start();
        DirectionsStandIn.register();
        MailStandIn.start();
    }

    @Test
    public void login() throws Exception {
        show(Robolectric.buildActivity(LoginActivity.class).setup().get(), "login");
    }

    @Test
    public void admin() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "admin");
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        System.out.println("Options menu:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/" + name + ".png");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
