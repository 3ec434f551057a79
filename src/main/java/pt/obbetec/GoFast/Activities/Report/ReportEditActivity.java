/*
 * Lets the user insert, edit or delete one report, with the operation chosen by the "SQL_DML"
 * extra of the starting intent. onCreate maps that extra to an operation and starts background
 * loads of users and report states into three spinners. For update or delete it also fetches the
 * report named by the "ID" extra and fills the form through showReport. The spinner listeners set
 * idC, idE and idRS, which validaDados checks before the action button builds a Report and hands
 * it to WebService_Report. Delete asks for confirmation first, and the saving and deleting paths
 * end by reopening ReportListActivity.
 */
package pt.obbetec.GoFast.Activities.Report;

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

import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.ClassesWebService.WebService_ReportState;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class ReportEditActivity extends AppCompatActivity {
    private Spinner spinnerCliente, spinnerEstafeta, spinnerReportState;

    private DatePickerDialog datePickerDialog;
    private EditText editTextReason, editTextDate;

    /**
     * The "ID" extra as text, set only for delete and update. It is parsed with Integer.parseInt
     * both when the report is fetched and when an update is built, so it must hold a decimal
     * integer.
     */
    private String id;
    /**
     * Ids of the items picked in spinnerCliente, spinnerEstafeta and spinnerReportState, kept as
     * text. Each stays null until its spinner's selection listener first fires.
     */
    private String idC, idE, idRS;

    /**
     * Shared between GetReport, which shows it, and showReport, which dismisses it. The three list
     * loaders each declare their own dialog of the same name, which hides this one inside them.
     */
    ProgressDialog loading;
    private Report Report = null;

    /**
     * Each list backs one spinner adapter. The loaders replace the whole list object rather than
     * filling it, and the selection listeners read the field by position.
     */
    private ArrayList<User> listaUserClientes = new ArrayList<>();
    private ArrayList<User> listaUserEstafetas = new ArrayList<>();
    private ArrayList<ReportState> listaReportStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_edit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        spinnerCliente = findViewById(R.id.spinnerCliente);
        spinnerEstafeta = findViewById(R.id.spinnerEstafeta);
        spinnerReportState = findViewById(R.id.spinnerReportState);

        editTextReason = findViewById(R.id.editTextReason);
        editTextDate = findViewById(R.id.editTextDate);

        TextView textViewTitulo = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);

        FloatingActionButton fabDelete = findViewById(R.id.buttonDelete);

        //precisa saber do form anterior quais o parametros que devrei usar
        Intent intent = getIntent();

        int op;
        // A switch on a String compares with equals. The result is 0 for delete, 1 for insert, 2
        // for update and -1 for anything else. With -1 neither branch of the second switch runs,
        // so only the date field's listener is set.
        switch (intent.getStringExtra("SQL_DML")) {
            case "SQL_DELETE": op=0; break;   //vou fazer delete
            case "SQL_INSERT": op=1; break;   //vou fazer insert
            case "SQL_UPDATE": op=2; break;   //vou fazer update
            default: op=-1; break;
        }

        //prepara combo box
        class GetAllCliente extends AsyncTask<Void,Void, ArrayList<User>> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(ReportEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }
            @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                ArrayList<User> userarray = WebService_User.getAll();
                return userarray;
            }
            @Override
            protected void onPostExecute(ArrayList<User> userArray) {
                loading.dismiss();
                listaUserClientes.clear();          //limpa conteudo da lista
                listaUserClientes = userArray;
                showCliente();
            }
        }
        // Same steps as GetAllCliente with the same WebService_User.getAll call, so this spinner
        // offers the same full user list. The result goes into listaUserEstafetas and
        // spinnerEstafeta.
        class GetAllEstafeta extends AsyncTask<Void,Void, ArrayList<User>> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(ReportEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }
            @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                ArrayList<User> userarray = WebService_User.getAll();
                return userarray;
            }
            @Override
            protected void onPostExecute(ArrayList<User> userArray) {
                loading.dismiss();
                listaUserEstafetas.clear();          //limpa conteudo da lista
                listaUserEstafetas = userArray;
                showEstafeta();
            }
        }
        // Same pattern for report states, feeding listaReportStates and spinnerReportState through
        // showReportState.
        class GetAllReportState extends AsyncTask<Void,Void, ArrayList<ReportState>> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(ReportEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }
            @Override
            protected ArrayList<ReportState> doInBackground(Void... voids) {
                ArrayList<ReportState> reportStateArray = WebService_ReportState.getAll();
                return reportStateArray;
            }
            @Override
            protected void onPostExecute(ArrayList<ReportState> reportStateArray) {
                loading.dismiss();
                listaReportStates.clear();          //limpa conteudo da lista
                listaReportStates = reportStateArray;
                showReportState();
            }
        }

        //modificar tendo em atenção o tipo de operacao
        switch (op){
            // Delete and update share one branch. Both fetch and show the stored report, use the
            // edit title, and are the only cases that give fabDelete a listener.
            case 0: //delete
            case 2: //update -> tem q preencher os dados

                id = intent.getStringExtra("ID");

                Log.i("LOG:","ReportEdit - onCreate() - case Uptdate - ID: "+id);

                textViewTitulo.setText("Editar Denuncias");
                buttonAction.setText("Editar");

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(validaDados()) {
                            //faz uptade
                            LocalDate dataLocal = null;

                            try {
                                // This parse accepts the picker's unpadded text, such as "-3-5"
                                // for month 3 day 5. Parsing gives local midnight, and converting
                                // back with the system zone yields the same calendar day. If
                                // parsing fails (showReport's "null" or error text), nothing is
                                // sent, so the stored date is kept.
                                dataLocal= new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            }   catch (Exception e) {
                                Log.i("LOG:","Edicao_Matricula Insert - Formatação da data: "+e.getMessage());
                                Toast.makeText(ReportEditActivity.this, "Preencha a Data do Report.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // idC, idE and idRS are set only by the spinner selection listeners.
                            // validaDados refuses the save until all three lists have loaded and
                            // reported a selection.
                            User c = new User(Integer.parseInt(idC));
                            User e = new User(Integer.parseInt(idE));
                            ReportState rs = new ReportState(Integer.parseInt(idRS));

                            // The update keeps the report's own id, parsed from the ID extra,
                            // where insert puts -1 in this slot.
                            Report nova = new Report(Integer.parseInt(id),
                                    c,
                                    e,
                                    rs,
                                    editTextReason.getText().toString(),
                                    dataLocal);
                            WebService_Report.update(nova, ReportEditActivity.this);

                            // The list screen is started as soon as update returns. finishAffinity
                            // then finishes this screen and the ones under it in the task, so Back
                            // does not return to the form.
                            Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                            startActivity(intent);
                            finishAffinity();

                        }
                    }
                });

                // The three loads are separate tasks. Each shows its own dialog and rebinds its
                // own spinner when it finishes, in whatever order they complete.
                new GetAllCliente().execute();
                new GetAllEstafeta().execute();
                new GetAllReportState().execute();

                // Delete takes its id from Settings.ReportTemp, which showReport fills. The
                // fetched report must therefore have been shown before this button acts on it.
                fabDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            //faz delete
                            confirmDeleteReport(String.valueOf(Settings.ReportTemp.getId()));
                    }
                });

                // Cancel starts the list without finishing this activity, so the form stays on the
                // back stack beneath it.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                        startActivity(intent);
                    }
                });

                Log.i("LOG:", "ReportEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // GetReport declares no dialog of its own, so it assigns the activity's loading
                // field. showReport dismisses that dialog once the form is filled.
                class GetReport extends AsyncTask<Void, Void, Report> {
                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(ReportEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected Report doInBackground(Void... voids) {
                        // This runs on a background thread. A non-numeric id throws
                        // NumberFormatException here instead of on the UI thread.
                        Report Report = WebService_Report.get(Integer.parseInt(id));
                        return Report;
                    }

                    @Override
                    protected void onPostExecute(Report Report) {
                        // The parameter named Report hides the field of the same name, so the
                        // field is reached through ReportEditActivity.this.
                        ReportEditActivity.this.Report = Report;
                        //mostrar o report acabado de pesquisar na bd
                        showReport(ReportEditActivity.this.Report);
                    }
                }
                new GetReport().execute();

                break;

            // Insert fetches no report and sets no listener on fabDelete. The form starts empty
            // apart from what the spinners select on their own.
            case 1: //insert
                textViewTitulo.setText("Inserir Denuncias");
                buttonAction.setText("Inserir");

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(validaDados()) {
                            //faz insert
                            //id incremento automatico
                            LocalDate dataLocal = null;

                            try {
                                dataLocal= new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            }   catch (Exception e) {
                                // Unlike the update path, a failed parse here only logs and does
                                // not return, so the save goes ahead with dataLocal still null.
                                Log.i("LOG:","Edicao_Matricula Insert - Formatação da data: "+e.getMessage());
                            }

                            User c = new User(Integer.parseInt(idC));
                            User e = new User(Integer.parseInt(idE));
                            ReportState rs = new ReportState(Integer.parseInt(idRS));

                            // Insert puts -1 in the id slot, where update puts the parsed ID
                            // extra.
                            Report nova = new Report(-1,
                                    c,
                                    e,
                                    rs,
                                    editTextReason.getText().toString(),
                                    dataLocal);
                            WebService_Report.add(nova,
                                    ReportEditActivity.this);

                            Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                            startActivity(intent);
                            finishAffinity();

                        }
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                        startActivity(intent);
                    }
                });

                new GetAllCliente().execute();
                new GetAllEstafeta().execute();
                new GetAllReportState().execute();

                Log.i("LOG:", "Edicao_Report - onCreate() COMPLETA - SQL_INSERT ");

                break;
        }

        // This listener is set whatever the operation, including op -1.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker always opens on the current date from Calendar, not on the date
                // already in the field.
                Calendar mcurrentDate=Calendar.getInstance();
                int mYear=mcurrentDate.get(Calendar.YEAR);
                int mMonth=mcurrentDate.get(Calendar.MONTH);
                int mDay=mcurrentDate.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(ReportEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added: monthOfYear 11 and
                        // dayOfMonth 9 write the year followed by "-12-9". Single-digit parts get
                        // no zero padding.
                        editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                },mYear,mMonth,mDay);
                datePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home arrow finishes this screen, so the activity below it shows again. Nothing is
        // saved.
        if (itemId== android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs only from GetReport.onPostExecute, on the UI thread. It fills the text fields, rebuilds
     * the three spinner adapters, selects the report's items, records the report in
     * Settings.ReportTemp and dismisses the dialog GetReport opened.
     */
    private void showReport(Report report) { //string ID nao vai ser mostrado
        //mostra o resultado da bd nos campos do form (id nao vai ser mostrado)

        try {
            editTextDate.setText(String.valueOf(report.getDateReport()));
        } catch (Exception e) {
            editTextDate.setText("Erro - ShowReport()");
            Log.i("LOG:",e.getMessage());
        }

        editTextReason.setText(String.valueOf(report.getReason()));


        //CLIENTE
        ArrayAdapter<User> adaptCliente = new ArrayAdapter<User> (this, android.R.layout.simple_spinner_item, this.listaUserClientes);
        adaptCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adaptCliente);
        // Matching is done by id (see getIndex), as two users may share a name.
        spinnerCliente.setSelection(getIndex(spinnerCliente, report.getUserClient()));       //pertence ao array

        //ESTAFETA
        ArrayAdapter<User> adaptEstafeta = new ArrayAdapter<User> (this, android.R.layout.simple_spinner_item, this.listaUserEstafetas);
        adaptEstafeta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adaptEstafeta);
        spinnerEstafeta.setSelection(getIndex(spinnerEstafeta, report.getUserEstafeta()));       //pertence ao array

        //REPORT STATE
        ArrayAdapter<ReportState> adaptReportState = new ArrayAdapter<ReportState> (this, android.R.layout.simple_spinner_item, this.listaReportStates);
        adaptReportState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReportState.setAdapter(adaptReportState);
        // getIndex2 does the same id match for the state. If no state matches, position 0 is
        // selected.
        spinnerReportState.setSelection(getIndex2(spinnerReportState, report.getReportState()));       //pertence ao array

        // Stores a new Report with the same values in the shared Settings.ReportTemp. The delete
        // button reads its id from there.
        Settings.ReportTemp = new Report(report.getId(), report.getUserClient(), report.getUserEstafeta(),
                report.getReportState(), report.getReason(), report.getDateReport());

        // By now GetReport's onPreExecute has assigned loading, so this closes that dialog.
        loading.dismiss();

    }

    /**
     * Binds spinnerCliente to the current list and sets a listener that maps a selected position
     * to idC. When the spinner reports its selection after getting a non-empty adapter, idC is set
     * even if the user never touches it.
     */
    private void showCliente() {
        ArrayAdapter<User> adaptCliente = new ArrayAdapter<User> (this, android.R.layout.simple_spinner_item, this.listaUserClientes);
        adaptCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adaptCliente);
        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes listaUserClientes directly. That is correct because the
                // adapter above was built over this same list object.
                User Cliente = listaUserClientes.get(i);
                idC=String.valueOf(Cliente.getId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Same binding as showCliente, for spinnerEstafeta, listaUserEstafetas and idE.
     */
    private void showEstafeta() {
        ArrayAdapter<User> adaptEstafeta = new ArrayAdapter<User> (this, android.R.layout.simple_spinner_item, this.listaUserEstafetas);
        adaptEstafeta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adaptEstafeta);
        spinnerEstafeta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                User Estafeta = listaUserEstafetas.get(i);
                idE=String.valueOf(Estafeta.getId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }
    /**
     * Same binding for spinnerReportState, listaReportStates and idRS.
     */
    private void showReportState() {
        ArrayAdapter<ReportState> adaptReportState = new ArrayAdapter<ReportState> (this, android.R.layout.simple_spinner_item, this.listaReportStates);
        adaptReportState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReportState.setAdapter(adaptReportState);
        spinnerReportState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ReportState ReportState = listaReportStates.get(i);
                idRS=String.valueOf(ReportState.getId());
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * This returns the position of the item with the user's id. With no match it returns 0, so the
     * first item is selected.
     */
    private int getIndex(Spinner spinner, User user) {
        int index = 0;
        // Matches on id with == and stops at the first hit. Items with ids 7, 3 and 9 and a user
        // with id 3 give index 1.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((User) spinner.getItemAtPosition(i)).getId() == user.getId()) {
                index = i;
                break;         //para quando encontrar o primeiro
            }
        }
        return index;
    }

    /**
     * This is the same id match as getIndex, but for report states. A missing state selects
     * position 0.
     */
    private int getIndex2(Spinner spinner, ReportState rs) {
        int index = 0;
        // Each item is cast to ReportState, so the spinner must be backed by report states.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((ReportState) spinner.getItemAtPosition(i)).getId() == rs.getId()) {
                index = i;
                break;         //para quando encontrar o primeiro
            }
        }
        return index;
    }

    /**
     * Checks run in a fixed order, and the first failing one shows its toast and returns false, so
     * only one message appears per tap. The reason and date are checked only for empty text, so
     * whitespace passes.
     */
    private boolean validaDados() {
        if (idC == null) {
            Toast.makeText(this, "Preencha o Cliente do Report.", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (idE == null) {
                Toast.makeText(this, "Preencha o Estafeta do Report.", Toast.LENGTH_SHORT).show();
                return false;
            } else {
                if (idRS == null) {
                    Toast.makeText(this, "Preencha o Estado do Report.", Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    if (editTextReason.getText().toString().isEmpty()) {
                        Toast.makeText(this, "Preencha a Razão do Report.", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        if (editTextDate.getText().toString().isEmpty()) {
                            Toast.makeText(this, "Preencha a Data do Report.", Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }

    private void confirmDeleteReport (final String id){
        // Builds the confirmation dialog. Only the "Sim" button starts the delete.
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setMessage("Confirma a eliminação?");
        d.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //faz delete
                WebService_Report.delete(
                        Integer.parseInt(id),
                        ReportEditActivity.this, messRetornoBD -> {

                    // The reply is classified by its prefix.
                    if (messRetornoBD.startsWith("DBMS OK")) {
                        //tudo ok - deleteok
                        Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                        // On success the list is started and finishAffinity closes this screen and
                        // those below it in the task.
                        startActivity(intent);
                        finishAffinity();
                    }
                    else {
                        // Any reply that does not start with "DBMS OK" shows a dialog that cannot
                        // be cancelled. The user must press "fechar", which goes to the list just
                        // as success does.
                        AlertDialog.Builder d = new AlertDialog.Builder(ReportEditActivity.this);
                        d.setCancelable(false);
                        // The title is chosen by prefix: "ERRO" or "INFO". A reply with any other
                        // prefix gets no title, only its text.
                        if (messRetornoBD.startsWith("DBMS ERRO")) {
                            //houve erro - erro
                            d.setTitle("ERRO");
                        }
                        if (messRetornoBD.startsWith("DBMS VIR")) {
                            //houve vir - info
                            d.setTitle("INFO");
                        }

                        d.setMessage(messRetornoBD);
                        d.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ReportEditActivity.this, ReportListActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                        AlertDialog alertDialog = d.create();
                        alertDialog.show();
                    }
                });
            }
        });
        // "Não" only closes the dialog, leaving the form as it was.
        d.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //nao faz nada
            }
        });
        AlertDialog alertDialog = d.create();
        alertDialog.show();

    }
}
