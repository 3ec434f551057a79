/*
 * Lets the user create or edit a report state's description, with the mode taken from the
 * "SQL_DML" extra of the starting intent. In insert mode the action button builds a ReportState
 * with id -1 and hands it to WebService_ReportState.add. In update or delete mode the "ID" extra
 * is kept in the id field and the record is fetched on a background task and shown. The action
 * button then sends an update, and the floating button asks before deleting. After an insert or
 * update, or once a delete answer arrives, a fresh list screen is started and finishAffinity
 * closes this task's activities. The loading dialog and the fetched reportState are fields written
 * by the fetch task and read when it completes.
 */
package pt.obbetec.GoFast.Activities.ReportState;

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

import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesWebService.WebService_ReportState;
import pt.obbetec.GoFast.R;

public class ReportStateEditActivity extends AppCompatActivity {

    private EditText editTextDescri;
    /**
     * Filled when the fetch task finishes; the click handlers build their own local ReportState
     * instead of reading this field.
     */
    private ReportState reportState = null;
    /**
     * Set in the fetch task's onPreExecute and dismissed in showReportState, so it is only used in
     * the update and delete branch.
     */
    ProgressDialog loading;
    /**
     * Holds the record id as text from the intent and is parsed with Integer.valueOf wherever it
     * is used; in insert mode it stays unset.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_state_edit);

        // mostrar a barra
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // mostra icon
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Get the widgets reference from XML layout
        editTextDescri = findViewById(R.id.editTextDescri);
        TextView textView2 = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton deleteButton = findViewById(R.id.buttonDelete);

        // Aqui decido como vou tratar o layout
        // obter a funcionalidade / INTENT desta Activity
        Intent intent = getIntent();
        // The mode string chooses the screen title and wires the listeners. "SQL_UPDATE" and
        // "SQL_DELETE" share one branch, and any other value leaves the buttons with their layout
        // defaults and no listeners.
        switch (intent.getStringExtra("SQL_DML")) {

            case "SQL_INSERT" :
                textView2.setText("Inserir Estados da Denuncia");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // The new record carries id -1 and the trimmed description, so an
                            // entry of "  Aberta " is sent as "Aberta", the same text validaDados
                            // checked.
                            ReportState reportState = new ReportState(-1, editTextDescri.getText().toString().trim() );
                            // register the WebService_ReportState here!
                            WebService_ReportState.add(reportState, ReportStateEditActivity.this);
                            // call the ListView again...to show new ReportState
                            startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                            // finishAffinity closes this form and the activities below it in the
                            // task, so Back from the new list does not return to the form or the
                            // old list.
                            finishAffinity();
                        }
                    }
                });

                // Cancel starts a new list without finishing this form, so the form stays in the
                // back stack.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // volta para a lista
                        startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                    }
                });

                Log.i("LOG:", "Edicao_ReportState - onCreate() COMPLETA - SQL_INSERT " );
                break;
            case "SQL_UPDATE":
            case "SQL_DELETE":
                // The id arrives as a string, for example "7", and becomes 7 in the update, fetch
                // and delete calls.
                id = intent.getStringExtra("ID");
                Log.i("LOG:", "ReportStateEdit - onCreate() - case Uptdate - ID: " + id);

                textView2.setText("Editar Estado da Denuncia");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // Reusing the intent's id keeps the update on the same record, and
                            // only the description changes.
                            ReportState reportState = new ReportState(Integer.valueOf(id), editTextDescri.getText().toString().trim());
                            // register the WebService_ReportState in DDBB
                            WebService_ReportState.update(reportState, ReportStateEditActivity.this);
                            // call the ListView again...
                            startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                            finishAffinity();
                        }
                    }
                });

                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id is already a String here, so String.valueOf passes it on unchanged.
                        confirmDeleteReportState(String.valueOf(id));
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                    }
                });

                Log.i("LOG:", "ReportStateEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
                // vou chamar a funcionalidade que mostra uma determinado WebService_ReportState na base de dados
                // GET THIS ReportState
                class GetReportState extends AsyncTask<Void, Void, ReportState> {

                    /**
                     * Runs on the UI thread before the background fetch; the last two arguments
                     * make the dialog not indeterminate and not cancelable, so the user waits
                     * until showReportState dismisses it.
                     */
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Mensagem de loading enquanto esta a executar
                        loading = ProgressDialog.show(ReportStateEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);

                    }

                    /**
                     * Runs off the main thread, so the web service call does not block the screen.
                     */
                    @Override
                    protected ReportState doInBackground(Void... params) {
                        // mandar buscar o ReportState através da classe que implementar a funcionalidade da conexão ao webservice (cliente)
                        return WebService_ReportState.get(Integer.valueOf(id));
                    }

                    @Override
                    protected void onPostExecute(ReportState sq) {
                        super.onPostExecute(sq);
                        // The result is kept in the field first; showReportState then fills the
                        // text box and closes the loading dialog.
                        reportState = sq;
                        showReportState(reportState);
                    }
                }

                // CHAMA A ACIMA DO TIPO GetReportState
                GetReportState gReportState = new GetReportState();
                // executa comando enquanto aguarda resposta
                gReportState.execute();
                break;
        }    // fim do switch
    }

    // ação do menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finish returns to whatever
        // activity lies below this one.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showReportState(ReportState reportState) {
        // Shows the fetched description in the editable field so the user starts from the stored
        // text.
        editTextDescri.setText(String.valueOf(reportState.getDescri()));
        loading.dismiss();
    }

    /**
     * This checks the trimmed text that is sent, so a field of only spaces is rejected too.
     */
    private boolean validaDados() {
        if ((editTextDescri.getText().toString().trim().isEmpty())) {
            // On empty input the user gets a short toast and the caller sends nothing to the web
            // service.
            Toast.makeText(ReportStateEditActivity.this, "Preencha a Descrição do ReportState.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent unless the user picks "Sim"; "Não" only closes the dialog.
     */
    private void confirmDeleteReportState(String id) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Confirma a eliminação?");
        alert.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete call reports back through a callback with the server's response text,
                // and the outcome is decided by that text's prefix.
                WebService_ReportState.delete(Integer.valueOf(id), ReportStateEditActivity.this, response -> {

                    // A response starting with "DBMS OK" counts as success and goes straight back
                    // to a fresh list.
                    if (response.startsWith("DBMS OK")) {
                        startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                        finishAffinity();
                    }
                    else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ReportStateEditActivity.this);
                        alertDialog.setCancelable(false);
                        // "DBMS ERRO" gives the title ERRO and "DBMS VIR" gives INFO; any other
                        // text is shown with no title. Since the dialog cannot be cancelled, the
                        // user must press "fechar", which also returns to the list.
                        if (response.startsWith("DBMS ERRO")) { alertDialog.setTitle("ERRO"); }
                        if (response.startsWith("DBMS VIR")) { alertDialog.setTitle("INFO"); }
                        alertDialog.setMessage(response);
                        alertDialog.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(ReportStateEditActivity.this, ReportStateListActivity.class));
                                finishAffinity();
                            }
                        });
                        // This local alert is a new dialog inside the callback, separate from the
                        // confirmation builder of the same name.
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }
                });
            }
        });

        // The empty listener is enough because the dialog dismisses itself when a button is
        // pressed.
        alert.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

}
