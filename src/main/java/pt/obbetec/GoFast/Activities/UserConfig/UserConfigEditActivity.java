/*
 * Shows a form that inserts, edits or deletes one user configuration, the mode chosen by the
 * SQL_DML extra of the starting intent. Every mode loads all users through WebService_User in a
 * background task and fills the spinner with them; the spinner's listener keeps idUser, which
 * validaDados requires before any save. Edit and delete take the record from
 * Settings.UserConfigTemp, set by the list screen, show it through showUserConfig and write a copy
 * back to that static. Saves and deletes go through WebService_UserConfig and then open
 * UserConfigListActivity again with finishAffinity.
 */
package pt.obbetec.GoFast.Activities.UserConfig;

import android.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserConfig;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class UserConfigEditActivity extends AppCompatActivity {

    // -------------------------------------------------------------------------
    // Data Members
    // -------------------------------------------------------------------------

    private UserConfig UserConfig = null;

    /**
     * Record id as a String, read from the "ID" extra only in the update and delete branch, and
     * parsed to int when the update is sent.
     */
    private String id;
    /**
     * Id of the user picked in the spinner, as text; it stays null until the spinner listener
     * reports a selection, and validaDados refuses to save while it is null.
     */
    private String idUser;

    private Spinner spinnerUser;
    private EditText editTextDescri;
    private EditText editTextValue;

    /**
     * Backs both spinner adapters; spinner positions index into this list, so it must be the same
     * list the current adapter wraps.
     */
    private ArrayList<User> listaUsers = new ArrayList<User>();

    /**
     * Progress dialog opened by GetUserConfig and closed in showUserConfig; GetAllUser keeps a
     * dialog of its own.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_config_edit);

        // -------------------------------------------------------------------------
        // Obtém o "handler" para o "Up Button"
        // -------------------------------------------------------------------------

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // -------------------------------------------------------------------------
        // Obtém o "handler" para o Spinner
        // -------------------------------------------------------------------------

        spinnerUser = findViewById(R.id.spinnerUser);

        // -------------------------------------------------------------------------
        // Obtém o "handler" para o editText
        // -------------------------------------------------------------------------

        editTextDescri = findViewById(R.id.editTextDescri);
        editTextValue = findViewById(R.id.editTextValue);

        // -------------------------------------------------------------------------
        // Obtém o "handler" para o button/TextView
        // -------------------------------------------------------------------------

        TextView textViewTitle = findViewById(R.id.textView2);

        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);

        FloatingActionButton fab = findViewById(R.id.buttonDelete);

        // ---------------------------------------------------------------------
        // Recebe a String passada pela UserConfigListActivity, em função do botão
        // ---------------------------------------------------------------------

        Intent _intent = getIntent();

        // Carrega a lista de utilizadores para o spinner
        class GetAllUser extends AsyncTask<Void, Void, ArrayList<User>> {
            /**
             * Shadows the activity's loading field, so this task opens and closes its own dialog
             * without touching the one GetUserConfig uses.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loading = ProgressDialog.show(UserConfigEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... voids) {

                ArrayList<User> listaUsers;
                listaUsers = WebService_User.getAll();
                return listaUsers;
            }

            @Override
            protected void onPostExecute(ArrayList<User> listaUsers) {

                loading.dismiss();

                // Empties the list object that any earlier adapter still holds before the field is
                // pointed at the newly fetched list.
                UserConfigEditActivity.this.listaUsers.clear();
                UserConfigEditActivity.this.listaUsers = listaUsers;

                // Rebuilds the spinner over the fetched list and attaches the listener that sets
                // idUser.
                showUser();
            }
        }

        // The caller must supply SQL_DML, since a switch on a null String throws
        // NullPointerException; a value matching no case leaves the form without any button
        // listeners.
        switch(_intent.getStringExtra("SQL_DML")) {

            // ---------------------------------------------------------------------
            // Caso SQL seja para ==> INSERT
            // ---------------------------------------------------------------------
            case "SQL_INSERT" :

                // Atualiza Cabeçalho & Atualiza o Action Button do Insert
                textViewTitle.setText("Inserir Configs do Utilizador");
                buttonAction.setText("Inserir");

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saves only after the user, description and value checks all pass;
                        // otherwise a toast has already explained the first missing field.
                        if(validaDados()) {

                            // Sends id -1 instead of a form value; idUser came from String.valueOf
                            // of a user id, so parseInt accepts it.
                            WebService_UserConfig.add(new UserConfig(-1,new User(Integer.parseInt(idUser)),
                                            editTextDescri.getText().toString(),
                                            editTextValue.getText().toString()), UserConfigEditActivity.this);

                            startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                            // Starting the list before finishAffinity leaves the new list as the
                            // only screen of this affinity, so Back cannot return to the old list
                            // or this form.
                            finishAffinity();
                        }
                    }});

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the list without finishing, so this form stays on the back stack
                        // beneath it.
                        startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                    }});

                GetAllUser u = new GetAllUser();
                u.execute();

                Log.i("LOG:", "Edicao_UserConfig - onCreate() COMPLETA - SQL_INSERT ");

                break;

            // ---------------------------------------------------------------------
            // Caso SQl for para ==> DELETE  ou para ==> UPDATE
            // ---------------------------------------------------------------------

            case "SQL_DELETE" :
            // Delete shares the edit form; the actual delete is reached only through the floating
            // button.
            case "SQL_UPDATE" :
                id = _intent.getStringExtra("ID");

                Log.i("LOG:", "UserConfigEdit - onCreate() - case Uptdate - ID: " + id);

                // Atualiza Cabeçalho & Atualiza o Action Button do Update
                textViewTitle.setText("Editar Configs do Utilizador");
                buttonAction.setText("Editar");

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same save path as insert, but sends the record id taken from the intent
                        // so the existing row is changed.
                        if(validaDados()) { WebService_UserConfig.update(new UserConfig(Integer.parseInt(id),
                                            new User(Integer.parseInt(idUser)),
                                            editTextDescri.getText().toString(),
                                            editTextValue.getText().toString()), UserConfigEditActivity.this);

                            startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                            finishAffinity(); }
                        }
                });

                // Executed before GetUserConfig; with AsyncTask's default serial executor its
                // background fetch finishes first, so listaUsers is usually filled when
                // showUserConfig builds its adapter.
                new GetAllUser().execute();

                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletes by the id held in the shared static, which showUserConfig
                        // refreshed from the record being shown.
                        confirmDeleteUserConfig(String.valueOf(Settings.UserConfigTemp.getId()));
                    }});

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                    }});

                Log.i("LOG:", "UserConfigEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: "+ id);

                // Executa Classe
                class GetUserConfig extends AsyncTask<Void, Void, UserConfig> {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();

                        loading = ProgressDialog.show(UserConfigEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    // Esta função é submetida automaticamente
                    @Override
                    protected UserConfig doInBackground(Void... voids) {

                        // No web call here; the record is exactly the one the list screen placed
                        // in the static before opening this form.
                        UserConfig UserConfig;
                        UserConfig = Settings.UserConfigTemp;
                        return UserConfig;
                    }
                    // Esta função recebe como parametro o resultado do doInBackground()
                    // e mostra os dados da configuração recebida
                    @Override
                    protected void onPostExecute(UserConfig UserConfig) {

                        UserConfigEditActivity.this.UserConfig = UserConfig;

                        // Fills the form and closes the dialog opened in onPreExecute.
                        showUserConfig(UserConfigEditActivity.this.UserConfig);
                    }
                }

                GetUserConfig goGetUserConfig = new GetUserConfig();
                goGetUserConfig.execute();

                break;
        }
    }

    // -------------------------------------------------------------------------
    // Traduz o botão do Up Button
    // -------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            // The Up arrow just finishes this screen, returning to whatever activity lies beneath
            // it.
            case android.R.id.home :
                finish();
                return(true);
        }
        return(super.onOptionsItemSelected(item));
    }

    // -------------------------------------------------------------------------
    // Carrega os dados do UserConfig recebido para o formulário do Edition
    // -------------------------------------------------------------------------
    private void showUserConfig(UserConfig UserConfig) {

        // String.valueOf turns a null description or value into the text "null" rather than
        // failing.
        editTextDescri.setText(String.valueOf(UserConfig.getDescri()));
        editTextValue.setText(String.valueOf(UserConfig.getValue()));

        // Preenche o SPINNER

        ArrayAdapter<User> arrayAdapter =
                new ArrayAdapter<User>( this,
                        android.R.layout.simple_spinner_item,
                        listaUsers);

        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUser.setAdapter(arrayAdapter);
        // Selecting the record's user makes the spinner listener set idUser, so an unchanged edit
        // still passes validaDados.
        spinnerUser.setSelection(getIndex(spinnerUser, UserConfig.getUser()));

        // The static now refers to a new UserConfig object with the same fields; the User inside
        // is the same object, not a new one.
        Settings.UserConfigTemp = new UserConfig(UserConfig.getId(),
                UserConfig.getUser(),
                UserConfig.getDescri(),
                UserConfig.getValue());

        // Relies on GetUserConfig.onPreExecute having set loading, so this method is only meant to
        // run from that task's onPostExecute.
        loading.dismiss();
    }


    // ---------------------------------------------------------------------
    // Método que carrega/popula o array do spinner
    // ---------------------------------------------------------------------

    private void showUser() {

        // Popula spinner de acordo com o array
        ArrayAdapter<User> adapter = new ArrayAdapter<User> (this,
                android.R.layout.simple_spinner_item,
                listaUsers );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replacing the adapter resets the spinner's items; the listener below is set on the
        // spinner and survives later adapter changes in showUserConfig.
        spinnerUser.setAdapter(adapter);

        // ---------------------------------------------------------------------
        // Identifica evento de selecção do spinner
        // ---------------------------------------------------------------------

        spinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                /* Passo 1: Identificar qual o utilizador selecionado
                 *         Nota: CAPTAR ID pois o utilizador NÃO é breve.
                 */

                String itemSelected = String.valueOf(listaUsers.get(position).getId());

                idUser = itemSelected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

                // sem ação
            }
        });
    }

    /** Método para selecionar um valor em Runtime no Spinner.
     *  Nota: Apenas deve ser utilizado no UPDATE (quando se quer  apresentar o valor
     *        por omissão (Opção Selected) no spinner
     *  -------------------------------------------------------------------------
     *  Irá ser utilizado o Método getIndex() recebe como argumentos o Spinner e o
     *  new _User(), para sair do ciclo for e poder fazer
     *  spinnerUser.setSelection(getIndex(spinnerUser, UserConfig.getUser())).
     */

    private int getIndex(Spinner spinner, User user) {

        // Stays 0 when no item matches, so an unknown user leaves the first entry selected.
        int index = 0;

        // Linear scan over the adapter's items, stopping at the first id match; with ids 4, 7 and
        // 9 and a user of id 9 it returns 2.
        for (int i = 0; i < spinner.getCount(); i++) {

            // Compares each item's id with the user's, as two users may share a name.
            if (((User) spinner.getItemAtPosition(i)).getId() == user.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    private boolean validaDados()
    {
        // Checks run in order and stop at the first failure, so only one toast shows at a time.
        if(idUser == null)
        {
            Toast.makeText(this, "Preencha o User do UserConfig.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only an empty field is refused; text made of spaces passes.
        if(editTextDescri.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Preencha a Descrição do UserConfig.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(editTextValue.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Preencha o Valor do UserConfig.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Asks for confirmation first; only the "Sim" button calls the web service, and every reply
     * except a refusal in the error dialog ends on a fresh list screen.
     */
    private void confirmDeleteUserConfig(final String id) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage("Confirma a eliminação?");

        alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Runs on the UI thread inside the dialog click; the result is handled when it
                // arrives.
                WebService_UserConfig.delete(Integer.parseInt(id), UserConfigEditActivity.this, result -> {

                    // The reply is classified by its prefix: "DBMS OK", "DBMS ERRO" or "DBMS VIR".
                    // Any other reply keeps the default title.
                    if (result.startsWith("DBMS OK")) {
                        startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                        finishAffinity();
                    }
                    else {

                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(UserConfigEditActivity.this);

                        // Not cancelable, so the only way out is "fechar", which also returns to
                        // the list.
                        alertDialogBuilder2.setCancelable(false);

                        if (result.startsWith("DBMS ERRO")) {
                            alertDialogBuilder2.setTitle("ERRO");
                        }
                        if (result.startsWith("DBMS VIR")) {
                            alertDialogBuilder2.setTitle("INFO");
                        }

                        // The raw reply is shown as the message, whatever its prefix.
                        alertDialogBuilder2.setMessage(result);
                        alertDialogBuilder2.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(UserConfigEditActivity.this, UserConfigListActivity.class));
                                finishAffinity();
                            }
                        });

                        AlertDialog alertDialog2 = alertDialogBuilder2.create();

                        alertDialog2.show();
                    }
                });
            }
        });

        // "Não" does nothing beyond the dialog closing itself, leaving the form as it was.
        alertDialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { /* sem ação*/ }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }
}
