/*
 * Runs the sign-up form: the user picks one of two role cards, fills in text fields and a birth
 * date, and taps register. validaDados checks the form locally, then three AsyncTasks run in a
 * chain, each started from the previous one's onPostExecute. The first looks for an existing user
 * with the same username or email. The second adds the user, and the third reloads all users to
 * find the new record. It then stores that record in Settings.UserLogin and adds a Profile for the
 * chosen role. Finally a welcome mail is sent and the matching dashboard opens. The role cards'
 * stroke widths and isEstafeta are the shared state both the click handlers and the tasks read.
 */
package pt.obbetec.GoFast;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Terms text, made tappable so links inside it open.
     */
    private TextView terms;
    /**
     * A card's stroke width doubles as its selected state: 10 means chosen, 0 means not, and
     * validaDados reads these widths.
     */
    private MaterialCardView cardViewEstafeta, cardViewCliente;
    /**
     * Starts false, but validaDados blocks registration until a card has been clicked, so the
     * default alone never reaches the tasks.
     */
    private boolean isEstafeta = false;
    private TextInputLayout username, email, password, name, date;
    /**
     * Rebuilt on every tap of the date box, so each dialog opens on today's date, not on a date
     * picked earlier.
     */
    private DatePickerDialog datePickerDialog;
    private CheckBox checkBoxRGPDRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();

        cardViewEstafeta = findViewById(R.id.estafeta);
        cardViewCliente = findViewById(R.id.cliente);
        Button regBtn = findViewById(R.id.registar_btn);
        username = findViewById(R.id.username);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        name = findViewById(R.id.name);
        date = findViewById(R.id.date);
        TextInputEditText dateBox = findViewById(R.id.dateBox);
        terms = findViewById(R.id.terms);
        // Without this movement method, links in the terms text render but do not respond to taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        checkBoxRGPDRegister = findViewById(R.id.checkBoxRGPDRegister);

        cardViewEstafeta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the courier card marks it and clears the other, so exactly one card has
                // a non-zero width after any click.
                cardViewEstafeta.setStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                cardViewEstafeta.setStrokeWidth(10);
                isEstafeta = true;
                cardViewCliente.setStrokeWidth(0);
            }
        });

        cardViewCliente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardViewCliente.setStrokeColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                cardViewCliente.setStrokeWidth(10);
                // Client choice; isEstafeta false later selects the client profile type and
                // dashboard.
                isEstafeta = false;
                cardViewEstafeta.setStrokeWidth(0);
            }
        });

        dateBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                // Today's date seeds the dialog's initial selection.
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                int mMonth = c.get(Calendar.MONTH); // current month
                int mYear = c.get(Calendar.YEAR); // current year
                // date picker dialog
                datePickerDialog = new DatePickerDialog(RegisterActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // set day of month , month and year value in the edit text
                                date.getEditText().setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent over the network unless every local check passes.
                if (validaDados()) {
                    // Declared inside the handler so it can read the form fields and isEstafeta
                    // directly, which makes every task read the form as it is when that task runs.
                    class CheckUserExists extends AsyncTask<Void, Void, Integer> {

                        /**
                         * Runs off the UI thread and fetches the full user list, comparing trimmed
                         * input. Per user, the username is tested before the email, so the first
                         * user matching either field decides the code: 1 for username, 2 for
                         * email, 0 for no match.
                         */
                        protected Integer doInBackground(Void... params) {
                            List<User> utilizadores = WebService_User.getAll();
                            for (User user : utilizadores) {
                                if (user.getUsername().equals(username.getEditText().getText().toString().trim())) {
                                    return 1;
                                } else if (user.getEmail().equals(email.getEditText().getText().toString().trim())) {
                                    return 2;
                                }
                            }

                            return 0;
                        }

                        protected void onPostExecute(Integer result) {
                            // Only code 0 goes on to create the user, and codes 1 and 2 just show
                            // a toast.
                            if (result == 0) {
                                java.time.LocalDate createAt = null;
                                try {
                                    // The same text already parsed in validaDados, so this parse
                                    // succeeds whenever validation passed.
                                    Date dateTemp = (new SimpleDateFormat("yyyy-MM-dd").parse(date.getEditText().getText().toString()));
                                    createAt = dateTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                                } catch (Exception e) {
                                    Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                                }
                                // The id is passed as -1, and the record's real id is learned
                                // afterwards by reloading the user list. The other numeric fields
                                // start at zero and one text field starts empty.
                                User UserTemp = new User(-1, username.getEditText().getText().toString().trim(), email.getEditText().getText().toString().trim(),
                                        password.getEditText().getText().toString().trim(), name.getEditText().getText().toString().trim(), 0, createAt, "", 0, 0L, "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/defaulUserImg.png?alt=media&token=YOUR_STORAGE_TOKEN");
                                // Nesting the next task in this one's onPostExecute guarantees the
                                // add has returned before the list is reloaded.
                                class AddUser extends AsyncTask<Void, Void, Void> {

                                    protected Void doInBackground(Void... params) {
                                        // The add's outcome is not returned here; success is
                                        // judged only by whether the username shows up in the next
                                        // fetch.
                                        WebService_User.add(UserTemp, RegisterActivity.this);

                                        return null;
                                    }

                                    protected void onPostExecute(Void result) {

                                        class AddProfile extends AsyncTask<Void, Void, User> {

                                            protected User doInBackground(Void... params) {
                                                List<User> usersTemp = WebService_User.getAll();
                                                // The user that this add created, found by its own username; none
                                                // when the add failed.
                                                User userNovo = null;
                                                // The loop does not stop at the first hit, so if
                                                // several users shared the username, the last one in
                                                // the list would be kept.
                                                for (User user : usersTemp) {
                                                    if (user.getUsername().equals(UserTemp.getUsername())) {
                                                        userNovo = user;
                                                    }
                                                }
                                                // No record with the username means the add did not
                                                // take effect, and null leads onPostExecute to show
                                                // the failure toast.
                                                if (userNovo == null) {
                                                    return null;
                                                }
                                                // The logged-in user is set here on the background
                                                // thread, before the profile add and before any
                                                // dashboard opens.
                                                Settings.UserLogin = userNovo;

                                                // The profile is dated today and links the new user
                                                // to UserType 7 for couriers or 5 for clients. The
                                                // same numbers are stored as strings in
                                                // Settings.UserType below, so both places must
                                                // change together.
                                                if (isEstafeta) {
                                                    WebService_Profile.add(new Profile(LocalDate.now(), userNovo, new UserType(7)), RegisterActivity.this);
                                                } else {
                                                    WebService_Profile.add(new Profile(LocalDate.now(), userNovo, new UserType(5)), RegisterActivity.this);

                                                }

                                                return userNovo;
                                            }

                                            /**
                                             * Back on the UI thread, so showing toasts and
                                             * starting activities is allowed here.
                                             */
                                            protected void onPostExecute(User result) {
                                                if (result == null) {
                                                    Toast.makeText(RegisterActivity.this, "O registo falhou!.", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // Recipient and name come from the form fields at
                                                // this moment, not from the stored user record.
                                                GMailSender sender = new GMailSender(RegisterActivity.this, email.getEditText().getText().toString(), "Obrigado por Registar no GoFast", "Olá, " + name.getEditText().getText().toString() + "\n" +
                                                        "Obrigado por registar na aplicação GoFast!" + "\n \n \n \n---------------------------\n \n \n \n" +
                                                        "Site Oficial: https://app.example/PAP/\nSite do Programador: https://developer.example/\nLinkedin: https://www.linkedin.com/in/example-profile/");
                                                //Executing sendmail to send email
                                                sender.execute();

                                                if (isEstafeta) {
                                                    Settings.UserType = "7";
                                                    startActivity(new Intent(RegisterActivity.this, DashboardEstafeta.class));
                                                    // finishAffinity closes this activity and those
                                                    // below it in the task, so Back from the dashboard
                                                    // cannot return to registration.
                                                    finishAffinity();
                                                } else {
                                                    Settings.UserType = "5";
                                                    startActivity(new Intent(RegisterActivity.this, DashboardCliente.class));
                                                    finishAffinity();
                                                }

                                            }
                                        }// fim da classe AddProfile
                                        new AddProfile().execute();
                                    }
                                }// fim da classe AddUser
                                new AddUser().execute();
                            } else if (result == 1) {
                                Toast.makeText(RegisterActivity.this, "O Username já existe!.", Toast.LENGTH_SHORT).show();
                            } else if (result == 2) {
                                // Email already in use; only reached when no earlier user matched
                                // the username.
                                Toast.makeText(RegisterActivity.this, "O Email já existe!.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }// fim da classe CheckUserExists
                    // Starts the chain; the handler returns at once and all later steps run in the
                    // tasks.
                    new CheckUserExists().execute();

                }

            }
        });
    }


    /**
     * Runs the checks in a fixed order, and the first one that fails shows its own toast and
     * returns false. Only a form that passes every check returns true.
     */
    private boolean validaDados() {
        java.time.LocalDate localDate = null;
        long dateDiff = 0;
        try {
            Date dateTemp = (new SimpleDateFormat("yyyy-MM-dd").parse(date.getEditText().getText().toString()));
            localDate = dateTemp.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            // Counts whole years from the birth date to today. Someone born one day short of 16
            // years ago gets 15 and is rejected, and on the sixteenth birthday the count reaches
            // 16 and passes.
            dateDiff = LocalDate.from(localDate).until(LocalDate.now(), ChronoUnit.YEARS);
        } catch (Exception e) {
            // An empty or unparsable date leaves dateDiff at 0, so it is reported through the age
            // message below rather than as a separate error.
            Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
        }

        // Both widths are 0 only when neither card has been clicked, since a click always leaves
        // one card at width 10.
        if (cardViewEstafeta.getStrokeWidth() == 0 && cardViewCliente.getStrokeWidth() == 0) {
            Toast.makeText(this, "Selecione o Tipo de User.", Toast.LENGTH_SHORT).show();
        } else if (username.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Username.", Toast.LENGTH_SHORT).show();
        } else if (name.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Nome.", Toast.LENGTH_SHORT).show();
        } else if (email.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Email.", Toast.LENGTH_SHORT).show();
        } else if (password.getEditText().getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha a Password.", Toast.LENGTH_SHORT).show();
        } else if (dateDiff < 16) {
            Toast.makeText(this, "Necessita de ter mais de 16 anos.", Toast.LENGTH_SHORT).show();
        } else if (!checkBoxRGPDRegister.isChecked()) {
            Toast.makeText(this, "Aceite os Termos.", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }

        // Reached by every failing branch, each of which has already shown its toast.
        return false;
    }
}
