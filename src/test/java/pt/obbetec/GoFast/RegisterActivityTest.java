package pt.obbetec.GoFast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pt.obbetec.GoFast.LoginSteps.next;
import static pt.obbetec.GoFast.LoginSteps.show;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;

import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import stubs.MailStandIn;
import stubs.WebServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** Characters that a URL would cut or change unless encoded. */
    private static final String PASSWORD = "Lx#2024 m&v";

    @Before
    public void setUp() {
        LoginSteps.freshData();
        // Returns at once when the mail server already runs, so calling it before every test is
        // harmless.
        MailStandIn.start();
    }

    @Test
    public void newClientRegistersFromLoginScreenGetsWelcomeMailAndClientDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-up link must start RegisterActivity, which show asserts.
        login.findViewById(R.id.signup_screen).performClick();
        RegisterActivity register = show(RegisterActivity.class);

        fill(register, R.id.cliente, "novocliente", "novo.cliente@example.com", "Novo Cliente", 2000, true);
        register.findViewById(R.id.registar_btn).performClick();
        // The registration runs off the main thread, so the test waits until a screen is asked to
        // start.
        Waits.until(() -> next() != null);
        DashboardCliente dashboard = show(DashboardCliente.class);

        assertEquals("Novo Cliente", ((TextView) dashboard.findViewById(R.id.textViewDashboardNameCliente)).getText().toString());
        // The mail is sent in the background; the test first waits for it, then checks that
        // exactly one message arrived.
        Waits.until(() -> !MailStandIn.received("novo.cliente@example.com").isEmpty());
        List<String> mail = MailStandIn.received("novo.cliente@example.com");
        assertEquals(1, mail.size());
        // Each message reads as its subject, a line break and then the body, as
        // MailStandIn.received builds it.
        assertTrue(mail.get(0).startsWith("Obrigado por Registar no GoFast\nOlá, Novo Cliente"));
        // The user and its client profile were added: the login screen takes the password as typed and opens the client dashboard.
        LoginSteps.logIn("novocliente", PASSWORD);
        assertEquals("Novo Cliente", ((TextView) show(DashboardCliente.class).findViewById(R.id.textViewDashboardNameCliente)).getText().toString());
        // The login stores the user's type in Settings.UserType; the test expects 5 for the client
        // profile that registration created, and 7 for a courier below.
        assertEquals("5", Settings.UserType);
    }

    @Test
    public void newCourierRegistersAndGetsCourierDashboard() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();

        fill(register, R.id.estafeta, "novoestafeta", "novo.estafeta@example.com", "Novo Estafeta", 1999, true);
        register.findViewById(R.id.registar_btn).performClick();
        Waits.until(() -> next() != null);
        DashboardEstafeta dashboard = show(DashboardEstafeta.class);

        assertEquals("Novo Estafeta", ((TextView) dashboard.findViewById(R.id.textViewDashboardName)).getText().toString());
        Waits.until(() -> !MailStandIn.received("novo.estafeta@example.com").isEmpty());
        // Called only so that it sets Settings.UserType; the returned user is ignored.
        WebService_User.getUser("novoestafeta", PASSWORD);
        assertEquals("7", Settings.UserType);
    }

    /** The server refuses the add: the form stays, and no one else (the last listed user) is logged in or given a profile. */
    @Test
    public void refusedAddLogsNoOneIn() {
        String script = "/PAP/APIs/User/UserAdd.php";
        // Replaces the add script's reply with an error text sent with status 200, so the refusal
        // arrives in the body and not in the status.
        WebServiceStandIn.handle(script, ex -> {
            byte[] reply = "DBMS ERRO: registo recusado".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        // The handler is removed in finally, so the refusal does not outlive this test even when
        // the assertion fails.
        try {
            assertRefused(R.id.cliente, "novocliente", "novo.cliente@example.com", "Novo Cliente", 2000, true, "O registo falhou!.");
        } finally {
            ((HttpServer) System.getProperties().get("stubs.WebServiceStandIn.server")).removeContext(script);
        }
        // Still 2 users and 2 profiles: the refused add neither added the user nor gave the last
        // listed user a profile.
        assertEquals(2, WebService_User.getAll().size());
        assertEquals(2, WebService_Profile.getAll().size());
    }

    @Test
    public void takenUsernameOrEmailIsRefused() {
        // The username of a seeded user, and on the next line a seeded user's email, are each
        // refused with their own toast.
        assertRefused(R.id.cliente, "cliente", "outro@example.com", "Outro", 2000, true, "O Username já existe!.");
        assertRefused(R.id.cliente, "outro", "ana.sousa@example.com", "Outro", 2000, true, "O Email já existe!.");
        assertEquals(2, WebService_User.getAll().size());
    }

    @Test
    public void formChecksRefuseMissingTypeEmptyFieldUnder16AndTermsNotAccepted() {
        // Card 0 clicks no card, so no user type is chosen.
        assertRefused(0, "outro", "outro@example.com", "Outro", 2000, true, "Selecione o Tipo de User.");
        assertRefused(R.id.estafeta, "", "outro@example.com", "Outro", 2000, true, "Preencha o Username.");
        assertRefused(R.id.estafeta, "outro", "outro@example.com", "", 2000, true, "Preencha o Nome.");
        // Born on 1 January fifteen years before the current year, so the user is at most 15 years
        // old.
        assertRefused(R.id.estafeta, "outro", "outro@example.com", "Outro", LocalDate.now().getYear() - 15, true, "Necessita de ter mais de 16 anos.");
        assertRefused(R.id.estafeta, "outro", "outro@example.com", "Outro", 2000, false, "Aceite os Termos.");
        assertEquals(2, WebService_User.getAll().size());
    }

    /** Fills the form as a user does: a card (0 for none), the fields, the birth date through the picker, the terms. */
    private static void fill(RegisterActivity register, int card, String username, String email, String name, int year, boolean terms) {
        if (card != 0) {
            register.findViewById(card).performClick();
        }
        type(register, R.id.username, username);
        type(register, R.id.email, email);
        type(register, R.id.password, PASSWORD);
        type(register, R.id.name, name);
        // The tap opens a DatePickerDialog; month 0 is January, because DatePicker counts months
        // from zero.
        register.findViewById(R.id.dateBox).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback that the positive button posted, so the date box is filled before
        // the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) register.findViewById(R.id.checkBoxRGPDRegister)).setChecked(terms);
    }

    private static void type(RegisterActivity register, int field, String text) {
        ((TextInputLayout) register.findViewById(field)).getEditText().setText(text);
    }

    private static void assertRefused(int card, String username, String email, String name, int year, boolean terms, String toast) {
        // A new activity for each attempt, so fields or toasts from an earlier attempt cannot
        // carry over.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, card, username, email, name, year, terms);
        // Counting the toasts shown so far lets the wait notice a new toast even when its text
        // equals the last one.
        int shown = ShadowToast.shownToastCount();
        register.findViewById(R.id.registar_btn).performClick();
        Waits.until(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
