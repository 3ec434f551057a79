package pt.obbetec.GoFast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.navigation.Navigation;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.WebServiceStandIn;

/** The login screen and the screens it opens, driven as a user does, for the login, register and settings tests. */
public final class LoginSteps {

    private LoginSteps() {
    }

    public static void freshData() {
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
        // Android creates the manifest's providers at start; Picasso.get() takes its context from this one.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Opens the login screen, types the credentials and taps the button; returns once a screen opened or a toast showed. */
    public static LoginActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputLayout) login.findViewById(R.id.username)).getEditText().setText(username);
        ((TextInputLayout) login.findViewById(R.id.password)).getEditText().setText(password);
        int shown = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_btn).performClick();
        Waits.until(() -> next() != null || ShadowToast.shownToastCount() > shown);
        return login;
    }

    /** The screen the app asked to start last, not yet shown. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** Shows the screen the app asked to start last, which must be of this type. */
    static <T extends Activity> T show(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The destination a dashboard's nav host shows. */
    static int destination(Activity dashboard, int host) {
        return Navigation.findNavController(dashboard, host).getCurrentDestination().getId();
    }
}
