/*
 * Shows a single vehicle type for insert, or for edit and delete, chosen by the "SQL_DML" intent
 * extra read in onCreate. In edit mode, onCreate starts a background fetch of the record by its
 * id, and showVehicleType fills the form and closes the loading dialog. The save and
 * confirmed-delete paths send the record through WebService_VehicleType. They then start a fresh
 * list screen and close this task's stack with finishAffinity. validaDados must pass before any
 * insert or update is sent.
 */
package pt.obbetec.GoFast.Activities.VehicleType;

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

import pt.obbetec.GoFast.ClassesEntidade.VehicleType;
import pt.obbetec.GoFast.ClassesWebService.WebService_VehicleType;
import pt.obbetec.GoFast.R;

/**
 * Esta Activity é para ser exibida na acção de edição de um VehicleType
 * referente a comunicações com a BD através do WebService e integrado com a API REST
 */
public class VehicleTypeEditActivity extends AppCompatActivity {

    /**
     * Shown by GetVehicleType before the fetch and dismissed by showVehicleType, so it is only set
     * in edit or delete mode.
     */
    ProgressDialog loading;
    private EditText editTextDescri;
    /**
     * Holds the fetched record; stays null in insert mode and until the fetch returns.
     */
    private VehicleType VehicleType = null;
    /**
     * Kept as the raw "ID" string and parsed with Integer.valueOf at each use, so a non-numeric
     * value throws NumberFormatException there.
     */
    private String id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_type_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        editTextDescri = findViewById(R.id.editTextDescri);
        TextView titulo = findViewById(R.id.textView2);
        Button editarBtn = findViewById(R.id.buttonAction);
        Button cancelarBtn = findViewById(R.id.buttonCancel);
        FloatingActionButton eliminarFab = findViewById(R.id.buttonDelete);
        Intent intent = getIntent();
        // The "SQL_DML" extra must be present, since switching on a null String throws
        // NullPointerException; any value other than the three cases leaves the buttons without
        // listeners.
        switch (intent.getStringExtra("SQL_DML")) {
            // SQL_DELETE falls through, so delete and update share the same edit screen with its
            // delete button.
            case "SQL_DELETE":
            case "SQL_UPDATE":
                id = intent.getStringExtra("ID");
                Log.i("LOG:", "VehicleTypeEdit - onCreate() - case Uptdate - ID: " + id);
                titulo.setText("Editar Tipo de Veículo");
                editarBtn.setText("Editar");
                editarBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // Rebuilds the record from the original id plus the trimmed
                            // description.
                            WebService_VehicleType.update(new VehicleType(Integer.valueOf(id),
                                    editTextDescri.getText().toString().trim()), VehicleTypeEditActivity.this);
                            startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                            // Closes this activity and those below it in the task, leaving the
                            // freshly started list as the screen the user returns through.
                            finishAffinity();
                        }
                    }
                });
                eliminarFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteVehicleType(String.valueOf(id));
                    }
                });
                cancelarBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                    }
                });

                Log.i("LOG:", "VehicleTypeEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
                // The fetch in doInBackground runs off the main thread; onPostExecute runs back on
                // it, where the views can be touched.
                class GetVehicleType extends AsyncTask<Void, Void, VehicleType> {
                    @Override
                    protected void onPreExecute() {
                        // The final false makes the dialog non-cancelable, so the form stays
                        // blocked until showVehicleType dismisses it.
                        loading = ProgressDialog.show(VehicleTypeEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected VehicleType doInBackground(Void... voids) {
                        return WebService_VehicleType.get(Integer.valueOf(id));
                    }

                    @Override
                    protected void onPostExecute(VehicleType s) {
                        VehicleType = s;
                        showVehicleType(VehicleType);
                    }
                }
                new GetVehicleType().execute();
                break;
            case "SQL_INSERT":
                titulo.setText("Inserir Tipo de Veículo");
                editarBtn.setText("Inserir");
                editarBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // The new record carries -1 in the id slot; only the trimmed
                            // description comes from the form.
                            WebService_VehicleType.add(new VehicleType(-1, editTextDescri.getText().toString().trim()), VehicleTypeEditActivity.this);
                            startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                            finishAffinity();
                        }
                    }
                });
                cancelarBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the save paths, cancel opens a new list without finishing this
                        // activity, so it stays in the back stack.
                        startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                    }
                });
                Log.i("LOG:", "Edicao_VehicleType - onCreate() COMPLETA - SQL_INSERT ");
                break;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow simply finishes, returning to whatever activity is beneath this
                // one.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showVehicleType(VehicleType VehicleType) {
        // String.valueOf turns a null description into the text "null". The dialog is dismissed
        // only after the field is filled.
        editTextDescri.setText(String.valueOf(VehicleType.getDescri()));
        loading.dismiss();
    }

    private boolean validaDados() {

        // Trimming makes whitespace-only input count as empty; for example, "   " becomes "",
        // shows the toast and returns false.
        if (editTextDescri.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Preencha a Descrição do VehicleType.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }

    // Implementação de Caixa de Diálogo Modal: para confirmar a ELIMINACAO da linha atual no ListView
    private void confirmDeleteVehicleType(String id) {
        AlertDialog.Builder eliminar = new AlertDialog.Builder(this);
        eliminar.setMessage("Confirma a eliminação?");

        // Only "Sim" sends the delete request; the parsed id is the same string that edit mode
        // received.
        eliminar.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reply string is inspected when it arrives to choose between leaving and
                // showing an error.
                WebService_VehicleType.delete(Integer.valueOf(id), VehicleTypeEditActivity.this, resposta -> {
                    // Replies are matched by prefix: "DBMS OK", "DBMS ERRO" and "DBMS VIR".
                    if (resposta.startsWith("DBMS OK")) {
                        startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                        finishAffinity();
                    } else {
                        AlertDialog.Builder erro = new AlertDialog.Builder(VehicleTypeEditActivity.this);
                        // Without cancel, the user must press "fechar", which returns to the list
                        // just as a successful delete does.
                        erro.setCancelable(false);
                        // A reply matching neither prefix leaves the dialog untitled, with the raw
                        // reply as its message.
                        if (resposta.startsWith("DBMS ERRO"))
                            erro.setTitle("ERRO");
                        if (resposta.startsWith("DBMS VIR"))
                            erro.setTitle("INFO");
                        erro.setMessage(resposta);
                        erro.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(VehicleTypeEditActivity.this, VehicleTypeListActivity.class));
                                finishAffinity();
                            }
                        });
                        erro.create().show();
                    }
                });
            }
        });

        // The empty listener still gives the dialog a "Não" button, which closes the dialog and
        // leaves the record untouched.
        eliminar.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        eliminar.create().show();


    }
}
