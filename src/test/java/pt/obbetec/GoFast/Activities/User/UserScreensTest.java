/*
 * Drives the admin user list and edit screens under Robolectric, starting each test from reset
 * data. Users are added, opened, changed and deleted through the form, and each result is checked
 * in the list rows or through WebService_User. AdminScreens helpers (start, add, open, type,
 * shows, delete, next, rows) move between screens, and fill and saveUser are this class's own
 * steps. Other tests cover a refused empty field, a picked profile picture that is stored and
 * loaded back into the image view, a picture deleted before saving, and leaving the list while it
 * loads.
 */
package pt.obbetec.GoFast.Activities.User;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.LoginSteps;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Expected list rows: username, email, name, the two zip parts run together and NIF, joined by
     * " | ". ANA opens without being added, so it is seeded, while MARTA is the row that fill
     * creates: 4050 and 037 show as 4050037.
     */
    private static final String ANA = "cliente | ana.sousa@example.com | Ana Sousa | 4050174 | 245678901";
    private static final String MARTA = "marta | marta@example.com | Marta Lima | 4050037 | 212345678";

    @Before
    public void setUp() {
        // Resets the data so each test starts from the same seed, whatever order the tests run in.
        // The tests below rely on that seed holding two users.
        LoginSteps.freshData();
    }

    /**
     * Types a complete valid user into the add form, so a test can blank a single field and have
     * only that field refused.
     */
    private static void fill(Activity edit) {
        type(edit, R.id.editTextUserName, "marta");
        type(edit, R.id.editTextTextEmailAddress, "marta@example.com");
        type(edit, R.id.editTextTextPassword, "segredo");
        type(edit, R.id.editTextName, "Marta Lima");
        ((RadioButton) edit.findViewById(R.id.radioButton2)).setChecked(true);
        type(edit, R.id.editTextDate, "1999-5-20");
        type(edit, R.id.editTextMorada, "Rua do Almada 10, Porto");
        type(edit, R.id.editTextNif, "212345678");
        type(edit, R.id.editTextZipCode, "4050");
        type(edit, R.id.editTextZipCode1, "037");
    }

    /** Taps the action button; the screen saves in a task, then goes back to the list. */
    private static Activity saveUser(Activity edit) {
        edit.findViewById(R.id.buttonAction).performClick();
        // The save finishes asynchronously, so this polls until the form is finishing before
        // next() takes the list screen started after it.
        Waits.until(edit::isFinishing);
        return next();
    }

    @Test
    public void addOpenEditDelete() {
        Activity list = start(UserListActivity.class);
        // The two seeded users give two rows before anything is added.
        assertEquals(2, rows(list, R.id.listViewUser).size());

        Activity edit = add(list);
        fill(edit);
        list = saveUser(edit);
        assertTrue(rows(list, R.id.listViewUser).contains(MARTA));

        // Opening by the exact row text picks the added user. The name and address fields show
        // that the form loaded the saved record.
        edit = open(list, R.id.listViewUser, MARTA);
        shows(edit, R.id.editTextName, "Marta Lima");
        shows(edit, R.id.editTextMorada, "Rua do Almada 10, Porto");
        type(edit, R.id.editTextName, "Marta Lima Alves");
        type(edit, R.id.editTextMorada, "Rua de Ceuta 5, Porto");
        list = saveUser(edit);
        // Only the name column changes in the row text. The address is not part of it, so the
        // address is checked after reopening.
        String edited = "marta | marta@example.com | Marta Lima Alves | 4050037 | 212345678";
        assertTrue(rows(list, R.id.listViewUser).contains(edited));

        edit = open(list, R.id.listViewUser, edited);
        shows(edit, R.id.editTextMorada, "Rua de Ceuta 5, Porto");
        list = delete(edit);
        assertFalse(rows(list, R.id.listViewUser).contains(edited));
        // Deleting the edited user leaves the two seeded rows.
        assertEquals(2, rows(list, R.id.listViewUser).size());
    }

    @Test
    public void emptyRequiredFieldRefused() {
        Activity edit = add(start(UserListActivity.class));
        fill(edit);
        // Only the address is blanked and every other field stays valid, so the toast must name
        // the address.
        type(edit, R.id.editTextMorada, "");
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals("Preencha a Morada do User.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        // Nothing reached the service, which still holds the two seeded users.
        assertEquals(2, WebService_User.getAll().size());
    }

    @Test
    public void pickedPictureStoredOnTheUserAndLoaded() throws Exception {
        Activity list = start(UserListActivity.class);
        Activity edit = open(list, R.id.listViewUser, ANA);
        shows(edit, R.id.editTextUserName, "cliente");

        // The device's picker answers with the chosen image.
        edit.findViewById(R.id.button6).performClick();
        // Robolectric records the picker request instead of starting it. The test checks that it
        // is a GET_CONTENT request and then answers it itself.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(edit.getFilesDir(), "picked.png");
        byte[] png = getClass().getResourceAsStream("picked.png").readAllBytes();
        Files.write(picked.toPath(), png);
        // Answers RESULT_OK with a file: URI to the test PNG written into the app's files
        // directory, as a picker would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        list = saveUser(edit);

        // User 1 is the seeded user named "cliente". Its picture URL must be a file: URL under
        // that username's folder, and the bytes at its path must equal the picked PNG.
        String url = WebService_User.get(1).getProfielPicture();
        assertTrue(url, url.startsWith("file:") && url.contains("/Users/cliente/clienteImgP."));
        assertArrayEquals(png, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));

        edit = open(list, R.id.listViewUser, ANA);
        ImageView picture = edit.findViewById(R.id.imageView2);
        // The picture loads asynchronously, so the test polls until the view holds a bitmap.
        Waits.until(() -> {
            SystemClock.sleep(50); // time passes, as Picasso's batching of results needs
            return picture.getDrawable() instanceof BitmapDrawable;
        });
        // 12 by 8 is the size the test expects of the picked.png resource.
        assertEquals(12, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        assertEquals(8, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());
    }

    /** The picked picture is gone when the user saves: the upload fails, the user is told and stays on the form. */
    @Test
    public void pictureGoneBeforeSavingTold() throws Exception {
        Activity edit = open(start(UserListActivity.class), R.id.listViewUser, ANA);
        shows(edit, R.id.editTextUserName, "cliente");
        edit.findViewById(R.id.button6).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        File picked = new File(edit.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), getClass().getResourceAsStream("picked.png").readAllBytes());
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Deleting the file after the picker answered but before saving makes the later upload
        // fail.
        Files.delete(picked.toPath());

        edit.findViewById(R.id.buttonAction).performClick();
        // The error toast comes from the background upload, so it is awaited rather than read at
        // once.
        Waits.until(() -> "Erro ao enviar a Imagem do User.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** Left (or rotated) while its list loads: the screen's loading dialog goes with it. */
    @Test
    public void leftWhileLoading() {
        // Shared AdminScreens check, given the list screen class and its list view.
        closeWhileLoading(UserListActivity.class, R.id.listViewUser);
    }
}
