/*
 * Checks two rules shared by the eight admin tables through their own screens, each test starting
 * from fresh seeded data. First, saving with a required field empty shows that field's toast and
 * keeps the edit screen open. Second, deleting handles the answer "Não", an error reply from the
 * server, and a reply too short for a prefix. The shared helpers open screens from the admin menu
 * or a list. `refused` clicks save once per required field, and `deleteReply` removes the row
 * behind the screen's back before confirming the screen's own delete.
 */
package pt.obbetec.GoFast.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.obbetec.GoFast.Activities.AdminScreens.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import pt.obbetec.GoFast.Activities.OrderState.OrderStateListActivity;
import pt.obbetec.GoFast.Activities.Profile.ProfileListActivity;
import pt.obbetec.GoFast.Activities.Rating.RatingListActivity;
import pt.obbetec.GoFast.Activities.ReportState.ReportStateListActivity;
import pt.obbetec.GoFast.Activities.UserConfig.UserConfigListActivity;
import pt.obbetec.GoFast.Activities.UserEstafetaVehicle.UserEstafetaVehicleListActivity;
import pt.obbetec.GoFast.Activities.UserType.UserTypeListActivity;
import pt.obbetec.GoFast.Activities.VehicleType.VehicleTypeListActivity;
import pt.obbetec.GoFast.ClassesWebService.WebService_OrderState;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_Rating;
import pt.obbetec.GoFast.ClassesWebService.WebService_ReportState;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_VehicleType;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Waits;
import stubs.WebServiceStandIn;

/** The rules the admin screens of these eight tables rest on: required fields and delete replies. */
@RunWith(RobolectricTestRunner.class)
public class AdminRulesTest {

    @Before
    public void setUp() {
        freshData();
    }

    /** Each required field, left empty in turn, is refused with its toast and nothing is saved. */
    @Test
    public void emptyRequiredFieldsAreRefusedWithTheirToasts() {
        // Each call lists (field id, toast) pairs in the order the save checks them. `refused`
        // fills each field after its toast, so a pair out of order would meet another field's
        // toast instead.
        refused(R.id.insertOrderState, R.id.editTextDescri, "Preencha a Descrição do OrderState.");
        refused(R.id.insertReportState, R.id.editTextDescri, "Preencha a Descrição do ReportState.");
        refused(R.id.insertUserType, R.id.editTextDescri, "Preencha a Descrição do UserType.");
        refused(R.id.insertVehicleType, R.id.editTextDescri, "Preencha a Descrição do VehicleType.");
        refused(R.id.insertRating, R.id.editTextDescri, "Preencha a Descrição do Rating.",
                R.id.editTextColor, "Preencha a Cor do Rating.", R.id.editTextValue, "Preencha o Valor do Rating.");
        refused(R.id.insertUserConfig, R.id.editTextDescri, "Preencha a Descrição do UserConfig.",
                R.id.editTextValue, "Preencha o Valor do UserConfig.");
        refused(R.id.insertProfile, R.id.editTextDate, "Preencha a Data do Profile.");
        refused(R.id.insertUserEstafetaVehicle, R.id.editTextMatricula, "Preencha a Matrícula do UserEstafetaVehicle.",
                R.id.editTextDate, "Preencha a Data do UserEstafetaVehicle.");
    }

    @Test
    public void ratingValueMustLieFrom0To100() {
        Activity edit = menu(R.id.insertRating);
        type(edit, R.id.editTextDescri, "Excelente");
        type(edit, R.id.editTextColor, "#3366CC");
        // 101 and -1 lie one past each end of the 0 to 100 range, so each limit's own message is
        // reached.
        type(edit, R.id.editTextValue, "101");
        assertRefused(edit, "O Rating não pode ter mais de 100.");
        // Only the value changes between the two clicks, so description and colour still pass and
        // the minimum check is reached.
        type(edit, R.id.editTextValue, "-1");
        assertRefused(edit, "O Rating não pode ter menos de 0.");
    }

    /**
     * "Não" keeps the row; a reply other than DBMS OK (here: the row went meanwhile) shows as ERRO,
     * and closing it returns to the list; a reply too short for any prefix shows too.
     */
    @Test
    public void deleteRepliesAreHandled() {
        // Each call gives the row as the list shows it, a field and text proving the edit screen
        // loaded that row, and a direct delete of that same row. The ids passed must be those of
        // the row opened, or the screen's delete would succeed and no ERRO reply would come.
        deleteReply(OrderStateListActivity.class, R.id.listViewOrderState, "Pendente", R.id.editTextDescri, "Pendente",
                (a, r) -> WebService_OrderState.delete(1, a, r));
        deleteReply(ReportStateListActivity.class, R.id.listViewReportState, "Em análise", R.id.editTextDescri, "Em análise",
                (a, r) -> WebService_ReportState.delete(1, a, r));
        deleteReply(UserTypeListActivity.class, R.id.listViewUserType, "Admin", R.id.editTextDescri, "Admin",
                (a, r) -> WebService_UserType.delete(1, a, r));
        deleteReply(VehicleTypeListActivity.class, R.id.listViewVehicleType, "Bicicleta", R.id.editTextDescri, "Bicicleta",
                (a, r) -> WebService_VehicleType.delete(1, a, r));
        deleteReply(RatingListActivity.class, R.id.listViewRating, "1 Estrela | #F44336 | 20", R.id.editTextValue, "20",
                (a, r) -> WebService_Rating.delete(4, a, r));
        deleteReply(UserConfigListActivity.class, R.id.listViewUserConfig, "Ana Sousa | Tema Mobile | Claro", R.id.editTextValue, "Claro",
                (a, r) -> WebService_UserConfig.delete(1, a, r));
        deleteReply(ProfileListActivity.class, R.id.listViewProfile, "Ana Sousa | Cliente | 2024-01-10", R.id.editTextDate, "2024-01-10",
                (a, r) -> WebService_Profile.delete(1, 5, a, r));
        deleteReply(UserEstafetaVehicleListActivity.class, R.id.listViewUserEstafetaVehicle, "Rui Costa | Mota | 2024-01-10",
                R.id.editTextMatricula, "12-AB-34", (a, r) -> WebService_UserEstafetaVehicle.delete(1, a, r));

        // A reply too short for any prefix (the script answers just "ERRO") shows as it is, with no title.
        String script = "/PAP/APIs/UserType/UserTypeDelete.php";
        // Status 200 with length 4, the byte count of "ERRO", so the body is exactly those four
        // characters.
        WebServiceStandIn.handle(script, ex -> {
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("ERRO".getBytes(StandardCharsets.UTF_8));
            ex.close();
        });
        try {
            // Another UserType row than the one deleted above. With the handler replaced, the
            // reply comes from the handler alone.
            Activity edit = open(start(UserTypeListActivity.class), R.id.listViewUserType, "Estafeta");
            shows(edit, R.id.editTextDescri, "Estafeta");
            answerDelete(edit, DialogInterface.BUTTON_POSITIVE);
            AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
            // The message is the body with a newline added, and the title stays empty because no
            // ERRO title was taken from so short a reply.
            assertEquals("ERRO\n", shadowOf(reply).getMessage().toString());
            assertEquals("", shadowOf(reply).getTitle().toString());
        } finally {
            ((HttpServer) System.getProperties().get("stubs.WebServiceStandIn.server")).removeContext(script);
        }
    }

    /**
     * Opens an insert screen from the menu and clicks its action button once per field (id, toast,
     * ...), filling that field after.
     */
    private static void refused(int insertItem, Object... fieldsAndToasts) {
        Activity edit = menu(insertItem);
        // Only the spinners this screen has are found. `findViewById` gives null for the others,
        // which are skipped.
        for (int id : new int[] {R.id.spinnerUser, R.id.spinnerUserType, R.id.spinnerEstafeta, R.id.spinnerVeiculo}) {
            Spinner spinner = edit.findViewById(id);
            if (spinner != null) {
                // Laid out with its selection: its listener, which sets the id that the save checks, has run.
                Waits.until(() -> spinner.getSelectedItem() != null && !spinner.isLayoutRequested());
            }
        }
        // Pairs are read two at a time. Rating's three pairs give i = 0, 2, 4, so three clicks
        // expect the description, colour and value toasts in turn.
        for (int i = 0; i < fieldsAndToasts.length; i += 2) {
            assertRefused(edit, (String) fieldsAndToasts[i + 1]);
            // Any non-empty text passes the check just reported, so one date-like text fills text
            // and date fields alike. The last field filled is not clicked again.
            type(edit, (Integer) fieldsAndToasts[i], "2024-01-01");
        }
    }

    private static void assertRefused(Activity edit, String toast) {
        // A refused save must show the toast, keep the edit screen open and start no other screen.
        edit.findViewById(R.id.buttonAction).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void deleteReply(Class<? extends Activity> listScreen, int listId, String row, int field, String text,
                                    BiConsumer<Activity, Consumer<String>> goneMeanwhile) {
        Activity edit = open(start(listScreen), listId, row);
        shows(edit, field, text);

        // "Não" must leave the screen open, start nothing, and keep the row in a list loaded anew
        // from the server.
        answerDelete(edit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(rows(start(listScreen), listId).contains(row));

        // A one-element array, so the callback lambda can store the reply it receives.
        String[] gone = new String[1];
        // Deletes the row directly through the web service while the edit screen still shows it,
        // so the screen's own delete finds it gone.
        goneMeanwhile.accept(edit, r -> gone[0] = r);
        // Waiting for that reply makes sure the row is gone before "Sim" is pressed.
        Waits.until(() -> gone[0] != null);
        answerDelete(edit, DialogInterface.BUTTON_POSITIVE);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ERRO", shadowOf(reply).getTitle().toString());
        // The server's text, starting with "DBMS ERRO", is shown under the ERRO title instead of
        // being treated as success.
        assertTrue(shadowOf(reply).getMessage().toString().startsWith("DBMS ERRO"));
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks, so whatever the button set off has happened before
        // the screen is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        // Closing the error goes back to the list screen of the same table, not just away from the
        // edit screen.
        assertEquals(listScreen, next().getClass());
    }
}
