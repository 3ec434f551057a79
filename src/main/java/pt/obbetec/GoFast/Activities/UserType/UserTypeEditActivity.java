/*
 * Creates, edits or deletes one user type record through WebService_UserType, with the mode chosen
 * by the "SQL_DML" intent extra. In update/delete mode, the "ID" extra is read and a background
 * task fetches the record while a blocking progress dialog is shown. When the fetch finishes,
 * showUserType fills the description field and closes that dialog. Insert mode skips the fetch and
 * sends a new UserType built from the typed description. After a save or a confirmed delete, the
 * list screen is started and finishAffinity finishes this activity and those below it with the
 * same affinity.
 */
package pt.obbetec.GoFast.Activities.UserType;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserType;
import pt.obbetec.GoFast.R;

public class UserTypeEditActivity extends AppCompatActivity {

    /**
     * Set only by the fetch task's onPostExecute, so it stays null in insert mode and until the
     * fetch returns.
     */
    private UserType UserType = null;
    /**
     * Kept as the raw string extra and parsed with Integer.valueOf at each use, so a non-numeric
     * value throws NumberFormatException at that point; it is never set in insert mode.
     */
    private String id;
    private EditText editTextDescri;
    /**
     * Opened in the fetch task's onPreExecute and closed in showUserType, so it is assigned only
     * in update/delete mode.
     */
    ProgressDialog loading;
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_edit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editTextDescri = findViewById(R.id.editTextDescri);

        TextView textViewTitulo = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton fabDelete = findViewById(R.id.buttonDelete);

        Intent iin = getIntent();
        String tpDML = iin.getStringExtra("SQL_DML");
        // A switch on a String throws NullPointerException when the "SQL_DML" extra is absent, and
        // any value other than the three cases leaves every button without a listener.
        switch (tpDML) {
            case "SQL_UPDATE":
            // Update and delete share one branch because the same screen offers both the edit
            // button and the delete button for the loaded record.
            case "SQL_DELETE":
                //Recupera o ID do UserType a editar enviado pela classe UserTypeListActivity
                id = iin.getStringExtra("ID");
                Log.i("LOG:", "UserTypeEdit - onCreate() - case Uptdate - ID: " + id);

                textViewTitulo.setText("Editar Tipo de Utilizador");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validaDados()) {
                            // The list screen is started straight after this call, with no
                            // callback in this code to wait on its outcome.
                            WebService_UserType.update(
                                    new UserType(Integer.valueOf(id),
                                            editTextDescri.getText().toString().trim()),
                                    UserTypeEditActivity.this);
                            Intent intent = new Intent(UserTypeEditActivity.this, UserTypeListActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                });
                fabDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDeleteUserType(String.valueOf(id));
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel starts a fresh list activity without finishing this one, so this
                        // screen stays on the back stack beneath it.
                        Intent intent = new Intent(UserTypeEditActivity.this,
                                UserTypeListActivity.class);
                        startActivity(intent);
                    }
                });
                Log.i("LOG:", "UserTypeEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: "+id);
                //chama a operação get com o Id recebido da UserTypeListActivity para obter a info
                //do UserType a editar
                class GetUserType extends AsyncTask<Void, Void, UserType> {

                    @Override
                    protected void onPreExecute() {
                        // The last two arguments are indeterminate=false and cancelable=false, so
                        // the user cannot dismiss the dialog; it stays up until showUserType
                        // closes it.
                        loading = ProgressDialog.show(UserTypeEditActivity.this, "A processar envio de dados...",
                                "Só um momento...", false, false);
                    }

                    @Override
                    protected UserType doInBackground(Void... aVoid) {
                        // Runs off the main thread, so the network call does not block the UI; id
                        // is parsed here rather than in onCreate.
                        return WebService_UserType.get(Integer.valueOf(id));
                    }

                    @Override
                    protected void onPostExecute(UserType UserType) {
                        // The result is stored before it is displayed, so the field holds the same
                        // record that the screen shows.
                        UserTypeEditActivity.this.UserType = UserType;
                        showUserType(UserTypeEditActivity.this.UserType);
                    }
                }
                GetUserType getUserType = new GetUserType();
                getUserType.execute();
                break;
            case "SQL_INSERT":
                textViewTitulo.setText("Inserir Tipo de Utilizador");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validaDados()) {
                            WebService_UserType.add(
                                    new UserType(-1,
                                            editTextDescri.getText().toString().trim()),
                                    UserTypeEditActivity.this);
                            Intent intent = new Intent(UserTypeEditActivity.this, UserTypeListActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(UserTypeEditActivity.this,
                                UserTypeListActivity.class);
                        startActivity(intent);
                    }
                });
                Log.i("LOG:", "Edicao_UserType - onCreate() COMPLETA - SQL_INSERT ");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow enabled in onCreate finishes this screen, which returns to whatever
            // activity lies beneath it on the stack.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showUserType(UserType UserType) {
        // String.valueOf turns a null description into the text "null"; the loading dialog is
        // dismissed only after the field is filled.
        editTextDescri.setText(String.valueOf(UserType.getDescri()));
        loading.dismiss();
    }

    private boolean validaDados() {
        // The untrimmed text is checked, so "  " (length 2) passes validation but is then sent as
        // an empty description after trim().
        if (editTextDescri.getText().toString().isEmpty()) {
            Toast.makeText(UserTypeEditActivity.this,
                    "Preencha a Descrição do UserType.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    /**
     * Asks for confirmation first, and only the "Sim" button sends the delete; the callback
     * receives the server's result as a string.
     */
    private void confirmDeleteUserType(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WebService_UserType.delete(Integer.valueOf(id), UserTypeEditActivity.this, result -> {
                    // A "DBMS OK" prefix returns to the list immediately; any other result is
                    // shown in a modal dialog, titled ERRO for "DBMS ERRO", INFO for "DBMS VIR",
                    // and untitled otherwise.
                    if (result.startsWith("DBMS OK")) {
                        Intent intent = new Intent(UserTypeEditActivity.this, UserTypeListActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserTypeEditActivity.this);
                        // Because the dialog cannot be cancelled, the only way out is "fechar",
                        // which also returns to the list whatever the result was.
                        builder.setCancelable(false);
                        if (result.startsWith("DBMS ERRO")) {
                            builder.setTitle("ERRO");
                        }
                        if (result.startsWith("DBMS VIR")) {
                            builder.setTitle("INFO");
                        }
                        builder.setMessage(result);
                        builder.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(UserTypeEditActivity.this, UserTypeListActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                });
            }
        });
        // "Não" only closes the dialog, and no request is sent.
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });
        builder.create().show();
    }
}
