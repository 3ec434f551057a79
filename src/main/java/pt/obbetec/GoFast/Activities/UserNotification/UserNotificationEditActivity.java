/*
 * Screen for creating, editing or deleting one user notification, chosen by the "SQL_DML" Intent
 * extra that onCreate switches on. In every mode two background tasks fetch the user list from the
 * web service into the sender and receiver spinners, whose selection listeners store the chosen
 * ids in idE and idR. In update and delete mode a third task loads the notification by the "ID"
 * extra and showUserNotification fills the form and copies it into Settings.UserNotificationTemp,
 * which the delete button later reads. The action button runs validaDados, builds a
 * UserNotification from the form and sends it through WebService_UserNotification, then reopens
 * the list screen.
 */
package pt.obbetec.GoFast.Activities.UserNotification;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserNotification;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserNotification;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class UserNotificationEditActivity extends AppCompatActivity {

    private EditText editTextDate, editTextTitle, editTextDescri;
    private RadioButton radioButton, radioButton2;
    private Spinner spinnerEnvia, spinnerRecebe;
    /**
     * id is the notification key from the Intent, set only in update and delete mode; idE and idR
     * hold the selected sender and receiver ids as text and stay null until a spinner reports a
     * selection.
     */
    private String id, idE, idR;
    private DatePickerDialog datePickerDialog;

    /**
     * Backing lists for the two spinners; each is replaced by its task's result, and the selection
     * listeners index into the current list by position.
     */
    private ArrayList<User> listaUserSends = new ArrayList<>();
    private ArrayList<User> listaUserRecives = new ArrayList<>();

    /**
     * Last notification loaded by GetUserNotification, kept after showUserNotification has drawn
     * it.
     */
    private UserNotification UserNotification = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification_edit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        spinnerEnvia = findViewById(R.id.spinnerEnvia);
        spinnerRecebe = findViewById(R.id.spinnerRecebe);
        editTextTitle = findViewById(R.id.editTextTitle);
        editTextDescri = findViewById(R.id.editTextDescri);
        radioButton = findViewById(R.id.radioButton);
        radioButton2 = findViewById(R.id.radioButton2);
        editTextDate = findViewById(R.id.editTextDate);
        TextView texto = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton buttonDelete = findViewById(R.id.buttonDelete);

        // Recebe instruções da Activity que a invocou!
        Intent intent = getIntent();
        String modoSQL_DML = intent.getStringExtra("SQL_DML");

        // A seguinte operação permite a execução de "processos" independentes em background
        class GetAllSends extends AsyncTask<Void, Void, ArrayList<User>> {
            /**
             * The task's own dialog field, separate from the activity-level loading field used by
             * GetUserNotification.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading = ProgressDialog.show(UserNotificationEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... params) {
                // Estas operações não são suporta na Thread do UI(Userinterface)
                return WebService_User.getAll();
                // Os dados são descarregados via Web Service
            }

            @Override
            protected void onPostExecute(ArrayList<User> retorno) {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading.dismiss();
                listaUserSends.clear();
                // The field is reassigned rather than filled, so the listener attached in showSend
                // reads this new list from then on.
                listaUserSends = retorno;

                // Attaches the fetched users to the sender spinner and wires the listener that
                // sets idE.
                showSend();
            }
        } // END GetAll

        class GetAllReciveds extends AsyncTask<Void, Void, ArrayList<User>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading = ProgressDialog.show(UserNotificationEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... params) {
                // Estas operações não são suporta na Thread do UI(Userinterface)
                return WebService_User.getAll();
                // Os dados são descarregados via Web Service
            }

            @Override
            protected void onPostExecute(ArrayList<User> retorno) {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading.dismiss();
                listaUserRecives.clear();
                // Same reassignment as for the sender list; showRecive then wires the listener
                // that sets idR.
                listaUserRecives = retorno;

                showRecive();
            }
        } // END GetAll



        // Verificar qual a operação SQL_XXXX com que vou trabalhar
        switch (modoSQL_DML) {
            case "SQL_INSERT":
                texto.setText("Inserir Notificação");

                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Validation runs first so that parseInt below never sees a null idE or
                        // idR and the date text is not empty.
                        if (validaDados() == false) return;

                        LocalDate dataComT_LocalDate = null;
                        try {
                            // Converte a String do editTextDate numa LocalDate
                            dataComT_LocalDate = new SimpleDateFormat("yyyy-MM-dd")
                                    .parse(editTextDate.getText().toString())
                                    .toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                        } catch (Exception e) {
                            // On a parse failure the date stays null and the notification is still
                            // sent with a null date.
                            Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                        }


                        // The first radio button maps to 1 and anything else to 0; validaDados has
                        // already ensured one of the two is checked.
                        int rec = 0;

                        if(radioButton.isChecked()) {
                            rec = 1;
                        }

                        // The id -1 marks a new record, and both users are built from their id
                        // only, taken from the spinner selections.
                        WebService_UserNotification.add(new UserNotification(-1, new User(Integer.parseInt(idE)), new User(Integer.parseInt(idR)), editTextTitle.getText().toString(), editTextDescri.getText().toString(), dataComT_LocalDate, rec), UserNotificationEditActivity.this);

                        // Vou chamar a próxima Activity
                        startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                        // finishAffinity closes this screen and the activities beneath it in the
                        // task, so the freshly started list is left on top instead of stacking on
                        // the previous list.
                        finishAffinity();
                    }
                });

                // Botões operacionais para o utilizador/View
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                    }
                });


                    // Both tasks fetch the same full user list, one per spinner, and each shows
                    // its own progress dialog until its result arrives.
                    new GetAllSends().execute();
                    new GetAllReciveds().execute();

                Log.i("LOG:", "Edicao_UserNotification - onCreate() COMPLETA - SQL_INSERT ");
                break;


            case "SQL_UPDATE":
            case "SQL_DELETE":
                // Update and delete share this path; the key arrives as text and is parsed with
                // Integer.parseInt when used.
                this.id = intent.getStringExtra("ID");

                Log.i("LOG:", "UserNotificationEdit - onCreate() - case Uptdate - ID: " + id);


                texto.setText("Editar Notificação");

                // Botões operacionais UPDATE para o utilizador/View
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same sequence as the insert handler; only the call and the record id
                        // differ.
                        if (validaDados() == false) return;

                        LocalDate dataComT_LocalDate = null;
                        try {
                            // Converte a String do editTextDate numa LocalDate
                            dataComT_LocalDate = new SimpleDateFormat("yyyy-MM-dd")
                                    .parse(editTextDate.getText().toString())
                                    .toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                        } catch (Exception e) {
                            Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                        }


                        int rec = 0;

                        if(radioButton.isChecked()) {
                            rec = 1;
                        }

                        // Unlike insert, the record keeps the id received in the Intent so the web
                        // service updates that row.
                        WebService_UserNotification.update(new UserNotification(Integer.parseInt(id), new User(Integer.parseInt(idE)), new User(Integer.parseInt(idR)), editTextTitle.getText().toString(), editTextDescri.getText().toString(), dataComT_LocalDate, rec), UserNotificationEditActivity.this);

                        // Vou chamar a próxima Activity
                        startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                        finishAffinity();

                    }
                });


                    new GetAllSends().execute();
                    new GetAllReciveds().execute();


                // Botão operacional delete para o utilizador/View
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id comes from Settings.UserNotificationTemp, which
                        // showUserNotification fills, so deletion relies on the notification
                        // having been loaded first.
                        confirmDeleteUserNotification(String.valueOf(Settings.UserNotificationTemp.getId()));
                    }
                });

                // Botões operacionais para o utilizador/View
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                    }
                });

                // Faz o Get através da execução de uma Thread - As operação Web Service tem que ser executadas através de uma Thread
                class GetUserNotification extends AsyncTask<Void, Void, UserNotification> {
                    /**
                     * This class declares no loading field of its own, so the dialog lands in the
                     * activity field and is dismissed at the end of showUserNotification rather
                     * than in onPostExecute.
                     */
                    @Override
                    protected void onPreExecute() {
                        // Estas operações são suportadas na Thread do UI(Userinterface)
                        loading = ProgressDialog.show(UserNotificationEditActivity.this,
                                "A processar envio de dados...",
                                "Só um momento...",
                                false, false);
                    }

                    /**
                     * The id parsed here is the one read from the Intent in this case branch.
                     */
                    @Override
                    protected UserNotification doInBackground(Void... params) {
                        // Estas operações não são suportadas na Thread do UI(Userinterface)
                        // Faz o GET dos dados
                        return WebService_UserNotification.get(Integer.parseInt(id));

                    }

                    @Override
                    protected void onPostExecute(UserNotification retorno) {
                        // Estas operações são suportadas na Thread do UI(Userinterface)
                        UserNotification = retorno;
                        // Fills the form from the fetched record and rebuilds both spinners with
                        // the user lists as they stand at this moment.
                        showUserNotification(UserNotification);
                    }
                }

                Log.i("LOG:", "UserNotificationEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
                new GetUserNotification().execute();

                break;

            // Any other mode wires no button listeners and starts no task, so the spinners stay
            // empty; only the date picker below is still set up.
            default:
                break;
        }

        // Data atual
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker always opens on today's date taken from a fresh Calendar, not on the
                // date already in the field.
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);

                datePickerDialog = new DatePickerDialog(UserNotificationEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // DatePicker months run from 0, hence the +1; month 2 and day 5 give
                        // "y-3-5" without zero padding, which SimpleDateFormat still parses with
                        // "yyyy-MM-dd" because separated numeric fields accept fewer digits.
                        editTextDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();

            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Quando se utiliza o item.getItemId(),  ugal ao case será o item.getItemId() do
        // item que criado em através do ficheiro menu Resources
        switch (item.getItemId()) {

            // The up arrow only finishes this screen, returning to whatever activity is below it,
            // without reopening the list.
            case android.R.id.home:
                // se o botão HomeAsUp foi pressionado, usar ID android.R.id.home
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Fills every form field from the loaded record, selects its sender and receiver in the
     * spinners by id, and stores a copy in Settings.UserNotificationTemp for the delete button.
     */
    private void showUserNotification(UserNotification UserNotification) {

        try {
            // Any exception while reading the date is shown as error text in the field and logged,
            // and the remaining fields are still filled.
            editTextDate.setText(String.valueOf(UserNotification.getDateReceived()));
        } catch (Exception ex) {
            editTextDate.setText("Erro - ShowUserNotification()");
            Log.i("LOG:", ex.getMessage());
        }

        editTextTitle.setText(String.valueOf(UserNotification.getTitle()));
        editTextDescri.setText(String.valueOf(UserNotification.getDescri()));

        // Reception 1 checks the first button and any other value the second, mirroring how the
        // save handlers turn the buttons back into 1 or 0.
        if (UserNotification.getReception() == 1){
        radioButton.setChecked(true);
        radioButton2.setChecked(false);
        } else {
            radioButton2.setChecked(true);
            radioButton.setChecked(false);
        }



            // A new adapter replaces the one from showSend, but the spinner keeps its listener,
            // which reads listaUserSends by position.
            ArrayAdapter<User> dataAdapterSend = new ArrayAdapter<User>(this,
                    android.R.layout.simple_spinner_item, listaUserSends);

            // Drop down layout style
            dataAdapterSend
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinnerEnvia.setAdapter(dataAdapterSend);
            // getIndex matches by user id, so a sender missing from the list leaves position 0
            // selected.
            spinnerEnvia.setSelection(getIndex(spinnerEnvia, UserNotification.getUserSend()));


            ArrayAdapter<User> dataAdapterRecive = new ArrayAdapter<User>(this,
                    android.R.layout.simple_spinner_item, listaUserRecives);

            // Drop down layout style
            dataAdapterRecive
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinnerRecebe.setAdapter(dataAdapterRecive);
            // Same id lookup for the receiver; an unmatched id falls back to the first entry.
            spinnerRecebe.setSelection(getIndex(spinnerRecebe, UserNotification.getUserRecive()));


        // Passa os dados da notificação para Settings.UserNotificationTemp
        Settings.UserNotificationTemp =new UserNotification(UserNotification.getId(), UserNotification.getUserSend(), UserNotification.getUserRecive(), UserNotification.getTitle(), UserNotification.getDescri(), UserNotification.getDateReceived(), UserNotification.getReception());
        // Dismisses the dialog opened by GetUserNotification through the shared activity field.
        loading.dismiss();
    }

    /**
     * Activity-level dialog, written only by GetUserNotification and dismissed only in
     * showUserNotification.
     */
    ProgressDialog loading;


    /**
     * Binds listaUserSends to the sender spinner and registers the listener that keeps idE in step
     * with the selected row.
     */
    private void showSend() {
        ArrayAdapter<User> dataAdapter = new ArrayAdapter<User>(this,
                android.R.layout.simple_spinner_item, listaUserSends);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerEnvia.setAdapter(dataAdapter);

        spinnerEnvia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listaUserSends, which backs the adapter, so both stay aligned
                // as long as the adapter and the field refer to the same list.
                User user = listaUserSends.get(i);
                idE = String.valueOf(user.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Receiver counterpart of showSend, binding listaUserRecives and keeping idR in step with the
     * selection.
     */
    private void showRecive() {
        ArrayAdapter<User> dataAdapter = new ArrayAdapter<User>(this,
                android.R.layout.simple_spinner_item, listaUserRecives);

        // Drop down layout style
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerRecebe.setAdapter(dataAdapter);

        spinnerRecebe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                User user = listaUserRecives.get(i);
                // idR is stored as text and parsed back with Integer.parseInt when the
                // notification is saved.
                idR = String.valueOf(user.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // Devolve a posição do User no Spinner, ou 0 se não existir
    private int getIndex(Spinner spinner, User user)
    {
        // Matches by id, as two users may share a name, and stops at the first hit.
        int index = 0;

        // Each item is cast to User, which holds because every adapter set on these spinners wraps
        // a User list.
        for (int i=0;i<spinner.getCount();i++){
            if (((User) spinner.getItemAtPosition(i)).getId() == user.getId()){
                index = i;
                break;
            }
        }
        // With users of ids 4, 7 and 9 and a target id of 7, the loop stops at i = 1 and returns
        // 1.
        return index;
    }

    // Validar dados introduzidos na Activity
    private boolean validaDados() {
        // Checks run in a fixed order and stop at the first gap, so only one toast is shown per
        // attempt.
        if (idE == null) {
            Toast.makeText(this, "Preencha o User que Envia do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (idR == null) {
            Toast.makeText(this, "Preencha o User que Recebe do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only empty text is rejected here; a title made of spaces passes.
        if (editTextTitle.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Título do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editTextDescri.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha a Descrição do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editTextDate.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha a Data do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Requires at least one of the two reception buttons to be checked before rec is derived
        // from the first one.
        if (!(radioButton.isChecked()) && !(radioButton2.isChecked())) {
            Toast.makeText(this, "Preencha o campo Recebido do UserNotification.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * Asks for confirmation, then deletes through the web service and handles the reply text in
     * the callback passed to delete.
     */
    private void confirmDeleteUserNotification(String id) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage("Confirma a eliminação?");
        dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id text comes from Settings.UserNotificationTemp and is parsed back to an
                // int for the call.
                WebService_UserNotification.delete(Integer.parseInt(id), UserNotificationEditActivity.this, result -> {
                    // "DBMS OK" means success. Any other reply is shown in the dialog below.
                    if (result.startsWith("DBMS OK")) {
                        // Vou chamar a próxima Activity
                        startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                        finishAffinity();
                    } else {
                        // Estabelece o objecto MESSAGE
                        AlertDialog.Builder dialogResultado = new AlertDialog.Builder(UserNotificationEditActivity.this);
                        // Not cancelable, so the only way out is the close button, which always
                        // returns to the list screen.
                        dialogResultado.setCancelable(false);
                        // "DBMS ERRO" gives the title ERRO and "DBMS VIR" gives INFO; a reply with
                        // neither prefix is shown with no title.
                        if (result.startsWith("DBMS ERRO")) {
                            dialogResultado.setTitle("ERRO");
                        }
                        if (result.startsWith("DBMS VIR")) {
                            dialogResultado.setTitle("INFO");
                        }
                        // The full reply text is shown as the message whatever its prefix.
                        dialogResultado.setMessage(result);
                        dialogResultado.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Vou chamar outra Activity
                                startActivity(new Intent(UserNotificationEditActivity.this, UserNotificationListActivity.class));
                                // Closing the message ends on the list screen just as a successful
                                // delete does.
                                finishAffinity();
                            }
                        });
                        dialogResultado.create().show();//executar - dialog
                    }
                });
            }
        });

        // The empty handler only dismisses the confirmation and leaves the form open and
        // unchanged.
        dialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        dialog.create().show();//executar - dialog
    }


}
