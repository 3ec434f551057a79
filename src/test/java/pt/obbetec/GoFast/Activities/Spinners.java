package pt.obbetec.GoFast.Activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.Waits;

/** Picks spinner entries as a user does, for the admin screen tests. */
public final class Spinners {

    private Spinners() {
    }

    /** Waits until the spinner offers the entry (its list loads in a task), then picks it. */
    public static void choose(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        Waits.until(() -> position(spinner, entry) >= 0);
        spinner.setSelection(position(spinner, entry));
        Waits.until(() -> entry.equals(String.valueOf(spinner.getSelectedItem())) && !spinner.isLayoutRequested());
    }

    /** Waits until the spinner shows this entry (an edit screen loading its row). */
    public static void showsEntry(Activity screen, int id, String entry) {
        Spinner spinner = screen.findViewById(id);
        Waits.until(() -> spinner.getAdapter() != null && entry.equals(String.valueOf(spinner.getSelectedItem())));
    }

    /** Deletes every user on the web service, as the admin's user screen does, so the user spinners load no entry. */
    public static void noUsers() {
        for (User user : WebService_User.getAll()) {
            try (InputStream in = new URL("https://gofast.example/PAP/APIs/User/UserDeleteAll.php?id=" + user.getId()).openStream()) {
                in.readAllBytes();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(WebService_User.getAll().isEmpty());
    }

    /** Waits until the spinner's list has loaded, here with no entry to pick. */
    public static void loadedEmpty(Activity screen, int id) {
        Spinner spinner = screen.findViewById(id);
        Waits.until(() -> spinner.getAdapter() != null);
        assertTrue(spinner.getAdapter().isEmpty());
    }

    private static int position(Spinner spinner, String entry) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        return -1;
    }
}
