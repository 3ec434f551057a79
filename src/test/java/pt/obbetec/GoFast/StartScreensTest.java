/*
 * Checks, without any server, that the login screen has its fields and sign-up link, and that each
 * item of MainActivity's options menu starts the screen its resource name points to.
 */
package pt.obbetec.GoFast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two starts: the launcher's login screen and the admin menu. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void loginScreenHasItsFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertNotNull(((TextInputLayout) login.findViewById(R.id.username)).getEditText());
        assertNotNull(((TextInputLayout) login.findViewById(R.id.password)).getEditText());
        assertNotNull(login.findViewById(R.id.login_btn));
        assertEquals("Não tem conta? Registe-se", ((TextView) login.findViewById(R.id.signup_screen)).getText().toString());
    }

    @Test
    public void adminMenuOpensEveryListAndInsertScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals(30, menu.size());

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Calls the handler directly; getNextStartedActivity consumes each intent, so every
            // pass of the loop reads only its own.
            main.onOptionsItemSelected(item);
            Intent started = shadowOf(main).getNextStartedActivity();
            String name = main.getResources().getResourceEntryName(item.getItemId());
            String screen = started.getComponent().getShortClassName();
            if (name.startsWith("insert")) {
                assertEquals(name, "SQL_INSERT", started.getStringExtra("SQL_DML"));
                // Removes the six letters of "insert": an item named insertUser must open
                // UserEditActivity with SQL_DML set to SQL_INSERT.
                assertEquals(name, name.substring(6) + "EditActivity", screen.substring(screen.lastIndexOf('.') + 1));
            } else if (name.startsWith("list")) {
                // Removes the four letters of "list"; items named neither way are started but
                // their screen is not checked.
                assertEquals(name, name.substring(4) + "ListActivity", screen.substring(screen.lastIndexOf('.') + 1));
            }
        }
    }
}
