package pt.obbetec.GoFast.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.obbetec.GoFast.ClassesWebService.WebServiceConnection;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;
import stubs.WebServiceStandIn;

/** Drives the admin list and edit screens as a user does, for the admin screen tests. */
public final class AdminScreens {

    private AdminScreens() {
    }

    public static void freshData() {
        WebServiceStandIn.start();
        WebServiceStandIn.reset();
    }

    /** Starts a screen with the given extras (name, value, ...). */
    public static Activity start(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return show(intent);
    }

    /** Opens the admin menu's item and returns the screen it starts. */
    public static Activity menu(int item) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        return next();
    }

    /** Brings up the screen the app started last, as Android would. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return show(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Intent intent) {
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows a list screen shows once loaded, each as its texts joined by " | ". */
    public static List<String> rows(Activity list, int listId) {
        ListView listView = list.findViewById(listId);
        Waits.until(() -> listView.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            ViewGroup row = (ViewGroup) listView.getAdapter().getView(i, null, listView);
            StringBuilder text = new StringBuilder();
            for (int c = 0; c < row.getChildCount(); c++) {
                text.append(c == 0 ? "" : " | ").append(((TextView) row.getChildAt(c)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Taps the row showing this text and returns the edit screen it opens. */
    public static Activity open(Activity list, int listId, String row) {
        int position = rows(list, listId).indexOf(row);
        assertTrue(row + " not in " + rows(list, listId), position >= 0);
        ListView listView = list.findViewById(listId);
        shadowOf(listView).performItemClick(position);
        return next();
    }

    public static Activity add(Activity list) {
        list.findViewById(R.id.fabAdd).performClick();
        return next();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits until the field shows this text (an edit screen loading its row). */
    public static void shows(Activity screen, int id, String text) {
        TextView field = screen.findViewById(id);
        Waits.until(() -> text.equals(field.getText().toString()));
    }

    public static void pickDate(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the action button and returns the list screen the edit screen went back to. */
    public static Activity save(Activity edit) {
        // Laid out, as a user sees it: the spinners' listeners, which set the ids that the save checks, have run.
        Waits.until(() -> !edit.getWindow().getDecorView().isLayoutRequested());
        edit.findViewById(R.id.buttonAction).performClick();
        assertTrue(edit.isFinishing());
        return next();
    }

    /**
     * Taps delete, checks the question and answers with the given button ("Sim" is BUTTON_POSITIVE).
     * "Sim" alone leaves the screen showing "A apagar..." until the server's reply arrives and is handled.
     */
    public static void answerDelete(Activity edit, int button) {
        edit.findViewById(R.id.buttonDelete).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Confirma a eliminação?", shadowOf(question).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        question.getButton(button).performClick();
        if (button == DialogInterface.BUTTON_POSITIVE) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertFalse(edit.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            Dialog deleting = ShadowDialog.getLatestDialog();
            assertTrue(deleting instanceof ProgressDialog && deleting.isShowing());
            assertEquals("A apagar...", shadowOf(deleting).getTitle().toString());
            Waits.until(() -> !deleting.isShowing());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Deletes the row shown and returns the list screen the edit screen went back to. */
    public static Activity delete(Activity edit) {
        answerDelete(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isFinishing());
        return next();
    }

    /** Adds a user through the web service. The seed holds two users, so this one gets id 3. */
    public static void addUser(String username, String email, String name) {
        HashMap<String, String> user = new HashMap<>();
        for (String[] field : new String[][] {{"Username", username}, {"Email", email}, {"Password", username},
                {"Name", name}, {"Gender", "0"}, {"BornDate", "1990-01-01"}, {"Address", ""}, {"ZipCode", "0"},
                {"Rating", "0.0"}, {"Nif", "0"}, {"ProfielPicture", ""}}) {
            user.put(field[0], field[1]);
        }
        new WebServiceConnection().sendPostRequest("https://gofast.example/PAP/APIs/User/UserAdd.php", user);
    }

    /** Leaves (or rotates) a list screen while its list loads: its loading dialog goes with it, and the load then ends quietly. */
    public static void closeWhileLoading(Class<? extends Activity> screen, int listId) {
        // No step here runs the main looper, so the list cannot arrive before the screen goes.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).create().start().resume();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        controller.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The task still ends on the gone screen, and its dismiss does nothing.
        ListView list = controller.get().findViewById(listId);
        Waits.until(() -> list.getAdapter() != null);
    }

    /** Opens the edit screen of a row that another admin deleted after the list loaded: its loading dialog still goes. */
    public static void openGoneRow(Class<? extends Activity> editScreen) {
        Activity edit = start(editScreen, "SQL_DML", "SQL_UPDATE", "ID", "99");
        Waits.loaded();
        assertFalse(edit.isFinishing());
    }

    /**
     * The job of a one-field (descri) table: from the admin menu, add a row, open it filled, edit it and delete it.
     */
    public static void addOpenEditDelete(int menuItem, int listId, String seeded, String added, String edited) {
        Activity list = menu(menuItem);
        assertTrue(rows(list, listId).contains(seeded));

        Activity edit = add(list);
        type(edit, R.id.editTextDescri, added);
        list = save(edit);
        assertTrue(rows(list, listId).contains(added));

        edit = open(list, listId, added);
        shows(edit, R.id.editTextDescri, added);
        type(edit, R.id.editTextDescri, edited);
        list = save(edit);
        assertTrue(rows(list, listId).contains(edited));

        edit = open(list, listId, edited);
        shows(edit, R.id.editTextDescri, edited);
        list = delete(edit);
        assertFalse(rows(list, listId).contains(edited));
    }
}
