package pt.obbetec.GoFast.Activities.UserEstafetaVehicle;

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
import java.util.Date;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesEntidade.VehicleType;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesWebService.WebService_VehicleType;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

/**
 * Edit screen for one UserEstafetaVehicle record. The SQL_DML extra picks the mode. SQL_UPDATE or
 * SQL_DELETE edits the record whose key comes in the ID extra. SQL_INSERT builds a new one. In
 * every mode, saving or deleting returns to a fresh list screen.
 */
public class UserEstafetaVehicleEditActivity extends AppCompatActivity {

    private UserEstafetaVehicle UserEstafetaVehicle = null;
    private ArrayList<User> listaUserEstafetas = new ArrayList<>();
    private ArrayList<VehicleType> listaVehicleTypes = new ArrayList<>();

    private Spinner spinnerVeiculo;
    private Spinner spinnerEstafeta;
    private EditText editTextMatricula;
    private EditText editTextDate;

    private  DatePickerDialog datePickerDialog;

    /**
     * id is the record key exactly as received in the ID extra. idE and idVT hold the ids chosen
     * in the Estafeta and vehicle spinners, and only the spinners' item-selected listeners set
     * them.
     */
    private String id;
    private String idE;
    private String idVT;

    /**
     * Only GetUserEstafetaVehicle sets this dialog, and showUserEstafetaVehicle dismisses it. The
     * two list tasks declare their own field of the same name, so they never touch this one.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_estafeta_vehicle_edit);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        spinnerVeiculo = findViewById(R.id.spinnerVeiculo);
        spinnerEstafeta = findViewById(R.id.spinnerEstafeta);
        editTextMatricula = findViewById(R.id.editTextMatricula);
        editTextDate = findViewById(R.id.editTextDate);
        TextView textView = findViewById(R.id.textView2);
        Button buttonAdd = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton buttonDel = findViewById(R.id.buttonDelete);

        Intent intent = getIntent();
        //  ---------------------------------------------------
        //  Captura dados passados pela ListViewActivity
        //  ---------------------------------------------------
//        SQL_DML será SQL_DELETE ou SQL_UPDATE --> Edição de 1 linha
//                                                    (recebe um ID de um registo da tabela dominio)
//        SQL_DML será SQL_INSERT  --> Inserção de 1 linha
        String sqlDML = intent.getStringExtra("SQL_DML");
        // These strings must match the SQL_DML values the list screen sends. SQL_DELETE and
        // SQL_UPDATE share one path. Any other value leaves the Add, Delete and Cancel buttons
        // with no listener.
        switch (sqlDML) {
            case "SQL_DELETE":
            case "SQL_UPDATE":
                id = intent.getStringExtra("ID");
                Log.i("LOG:", "UserEstafetaVehicleEdit - onCreate() - case Uptdate - ID: " + id);

                textView.setText("Editar Veículo do Estafeta");
                buttonAdd.setText("Editar");

                //  ---------------------------------------------------
                //  Listener para a acção do botão "Add"
                //  ---------------------------------------------------
                buttonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // validaDados only checks that both spinners have a selection and that the
                        // text fields are not empty. The date's format is not checked here.
                        if (validaDados()) {
                            Date date = new Date();
                            LocalDate data = null;

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                date = sdf.parse(editTextDate.getText().toString());
                                // SimpleDateFormat yields local midnight of the parsed day.
                                // Converting through the same default zone gives back that
                                // calendar day, whatever the device's offset.
                                data = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

                            } catch (Exception e) {
                                // If parsing fails, data stays null and the record is still sent
                                // with a null date.
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }

                            // id, idE and idVT are decimal strings. Integer.parseInt throws if idE
                            // or idVT was never set by a spinner selection.
                            WebService_UserEstafetaVehicle.update(
                                            new UserEstafetaVehicle(
                                                    Integer.parseInt(id),
                                                    new User( Integer.parseInt(idE)),
                                                    new VehicleType( Integer.parseInt(idVT)),
                                                    data,
                                                    editTextMatricula.getText().toString()),
                                    UserEstafetaVehicleEditActivity.this);

                            Intent intent = new Intent(
                                    UserEstafetaVehicleEditActivity.this,
                                    UserEstafetaVehicleListActivity.class);
                            startActivity(intent);
                            // finishAffinity closes this screen and the list below it in the task.
                            // The list just started then replaces the old one and reloads, so Back
                            // cannot reach stale rows.
                            finishAffinity();
                        }
                    }
                });
                //  ---------------------------------------------------
                //  LOAD SPINNER ESTAFETA
                //  --------------------------------------------------------------------
                // lista todos os Estafetas
                new GetAllEstafeta().execute();

                //  ---------------------------------------------------
                //  LOAD SPINNER VEHICLE
                //  --------------------------------------------------------------------
                // lista todos os tipos de veículo
                new GetAllVehicleType().execute();

                //  ---------------------------------------------------
                //  Listener para a acção do botão "Delete"
                //  ---------------------------------------------------
                buttonDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id comes from Settings.UserEstafetaVehicleTemp, not from the ID
                        // extra. showUserEstafetaVehicle sets that value only after the get task
                        // finishes, so a press before then uses whatever it held before.
                        confirmDeleteUserEstafetaVehicle( String.valueOf(Settings.UserEstafetaVehicleTemp.getId()) );
                    }
                });

                //  ---------------------------------------------------
                //  Listener para a acção do botão "Cancel"
                //  ---------------------------------------------------
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                UserEstafetaVehicleEditActivity.this,
                                UserEstafetaVehicleListActivity.class);
                        startActivity(intent);
                    }
                });

                // The get task is started after the two list tasks. AsyncTask.execute runs tasks
                // one at a time in submission order, and their results reach the main thread in
                // that order. Both spinner lists are therefore already assigned when
                // showUserEstafetaVehicle builds its adapters.
                Log.i("LOG:","UserEstafetaVehicleEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
                //  ------------------------------------------------------------------------
                //  método que executa o método get()
                //  ------------------------------------------------------------------------
                new GetUserEstafetaVehicle().execute();
                break;

            case "SQL_INSERT":
                textView.setText("Inserir Veículo do Estafeta");

                buttonAdd.setText("Inserir");

                //  ---------------------------------------------------
                //  Listener para a acção do botão "Add"
                //  ---------------------------------------------------
                buttonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            Date date = new Date();
                            LocalDate data = null;

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                date = sdf.parse(editTextDate.getText().toString());
                                data = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();

                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }

                            // The insert path receives no ID extra, so -1 is passed in place of an
                            // id.
                            WebService_UserEstafetaVehicle.add(
                                            new UserEstafetaVehicle(
                                                    -1,
                                                    new User( Integer.parseInt(idE)),
                                                    new VehicleType( Integer.parseInt(idVT)),
                                                    data,
                                                    editTextMatricula.getText().toString()),
                                    UserEstafetaVehicleEditActivity.this);

                            Intent intent = new Intent(
                                    UserEstafetaVehicleEditActivity.this,
                                    UserEstafetaVehicleListActivity.class);
                            startActivity(intent);
                            // Same reason as the update path: the old list is closed so that the
                            // new one shows the inserted row.
                            finishAffinity();
                        }
                    }
                });

                //  ---------------------------------------------------
                //  Listener para a acção do botão "Cancel"
                //  ---------------------------------------------------
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                UserEstafetaVehicleEditActivity.this,
                                UserEstafetaVehicleListActivity.class);
                        startActivity(intent);
                    }
                });

                //  ---------------------------------------------------
                //  LOAD SPINNER ESTAFETA
                //  --------------------------------------------------------------------
                // lista todos os Estafetas
                new GetAllEstafeta().execute();

                //  ---------------------------------------------------
                //  LOAD SPINNER VEHICLE
                //  --------------------------------------------------------------------
                // lista todos os tipos de veículo
                new GetAllVehicleType().execute();

                // Insert mode starts no get task and sets no Delete listener. The activity-level
                // loading dialog therefore stays unset here.
                Log.i("LOG:", "Edicao_UserEstafetaVehicle - onCreate() COMPLETA - SQL_INSERT ");
                break;
        }

        //  ---------------------------------------------------
        //  DATE PICKER
        //  --------------------------------------------------------------------
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date already in the field.
                Calendar calendar = Calendar.getInstance();
                final int dia = calendar.get(Calendar.DAY_OF_MONTH);
                final int mes = calendar.get(Calendar.MONTH);
                final int ano = calendar.get(Calendar.YEAR);

                datePickerDialog = new DatePickerDialog(UserEstafetaVehicleEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Calendar months run from 0, hence month + 1. The third month arrives as
                        // 2 and is written as 3, with no leading zero. The parse still accepts it,
                        // because SimpleDateFormat ignores the number of pattern letters when
                        // parsing delimited numeric fields.
                        editTextDate.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                    }
                }, ano, mes, dia);
                datePickerDialog.show();
            }
        });
    }   // ///////////////// FIM do onCreate()

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever is below it in the back stack.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para mostrar os dados da UserEstafetaVehicle indicada na variavel modelo
    //  ---------------------------------------------------------------------------------------------
    private void showUserEstafetaVehicle(UserEstafetaVehicle modelo) {
        // Fills the fields from the record returned by the get task. It must run after both
        // spinner lists are loaded, and it closes the activity-level loading dialog when it is
        // done.
        try {
            // LocalDate prints as yyyy-MM-dd, the same pattern the save listeners parse. A null
            // date shows as the text null.
            editTextDate.setText(String.valueOf(modelo.getData()));
        } catch (Exception e) {
            editTextDate.setText("Erro - ShowUserEstafetaVehicle()");
            Log.i("LOG:", e.getMessage());
        }

        editTextMatricula.setText(String.valueOf(modelo.getMatricula()));

        // Define os dados para o SPINNER
        ArrayAdapter<User> adp = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adp);

        // Mostra o activo na lista do registo, alimentado acima 'listaUserEstafetas'
        int pos = getIndex(spinnerEstafeta, modelo.getUser());
        // setSelection fires the listener installed by showEstafeta, which copies the preselected
        // user's id into idE. Saving without touching the spinner therefore keeps the stored
        // value.
        spinnerEstafeta.setSelection(pos);

        // Define os dados para o SPINNER
        ArrayAdapter<VehicleType> adpVT = new ArrayAdapter<VehicleType>(this, android.R.layout.simple_spinner_item, listaVehicleTypes);
        adpVT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVeiculo.setAdapter(adpVT);

        // Mostra o activo na lista do registo, alimentado acima 'listavehicletypes'
        int posVT = getIndex2(spinnerVeiculo, modelo.getVehicleType());
        // This also sets idVT through showVehicleType's listener. Right after,
        // Settings.UserEstafetaVehicleTemp is replaced by a copy of modelo; the Delete button
        // reads its id from there.
        spinnerVeiculo.setSelection(posVT);

        //  ------------------------------------------------------------------------
        //  *** IMPORTANTE ***
        //  ------------------------------------------------------------------------
        Settings.UserEstafetaVehicleTemp = new UserEstafetaVehicle(modelo.getId(),
                modelo.getUser(),
                modelo.getVehicleType(),
                modelo.getData(),
                modelo.getMatricula());
        //  ------------------------------------------------------------------------
        //  *** FIM  IMPORTANTE ***
        //  ------------------------------------------------------------------------
        //Assim que o metodo termina fecha o loading
        loading.dismiss();
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para carregar os dados da TABELA ESTAFETA para o SPINNER do Estafeta
    //  Neste metodo estamos a percorrer o arraylist estafetas
    //  e a alimentar  lista com os seus valores
    //  ---------------------------------------------------------------------------------------------
    private void showEstafeta() {
        // carregar dados do Estafeta para o SPINNER
        ArrayAdapter<User> estafetaAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                listaUserEstafetas);
        // The adapter wraps the list object held at this moment. A later load assigns a new list
        // and must call this method again.
        estafetaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(estafetaAdapter);

        // SELECIONAR DADOS DO SPINNER
        spinnerEstafeta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // O parâmetro View aponta para o objeto (linhada lista) que foi clicado
            //      View: são os elementos que formam a linha do ListView
            // O parâmetro position reflete a posição do item clicado na lista de objetos
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaUserEstafetas directly, which holds because the adapter
                // was built from that same list.
                User user = listaUserEstafetas.get(position);
                idE = String.valueOf(user.getId());
            }
            // quando nada está selecionado não se faz nada
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para carregar os dados dos TIPOS DE VEÍCULO para o SPINNER do Veículo
    //  Neste metodo estamos a percorrer o arraylist de tipos de veículo
    //  e a alimentar  lista com os seus valores
    //  ---------------------------------------------------------------------------------------------
    private void showVehicleType() {
        // carregar dados dos tipos de veículo para o SPINNER
        ArrayAdapter<VehicleType> vehicleTypeAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                listaVehicleTypes);
        // Same pattern as showEstafeta: the adapter wraps the current listaVehicleTypes, and the
        // listener sets idVT.
        vehicleTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerVeiculo.setAdapter(vehicleTypeAdapter);

        // SELECIONAR DADOS DO SPINNER
        spinnerVeiculo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // O parâmetro View aponta para o objeto (linhada lista) que foi clicado
            //      View: são os elementos que formam a linha do ListView
            // O parâmetro position reflete a posição do item clicado na lista de objetos
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position matches listaVehicleTypes because the adapter wraps that list.
                VehicleType vehicleType = listaVehicleTypes.get(position);
                idVT = String.valueOf(vehicleType.getId());
            }
            // quando nada está selecionado não se faz nada
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para mostrar o indice onde se encontra o elemento Estafeta
    //  ---------------------------------------------------------------------------------------------
    private int getIndex(Spinner spinner, User estafeta) {
        // Items are matched by id, as two users may share a name. When nothing matches, or the
        // spinner is empty, 0 is returned and the first entry is preselected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((User) spinner.getItemAtPosition(i)).getId() == estafeta.getId()) {
                return i;
            }
        }
        return 0;
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para mostrar o indice onde se encontra o elemento
    //  ---------------------------------------------------------------------------------------------
    private int getIndex2(Spinner spinner, VehicleType vehicleType) {
        // Same rule as getIndex, applied to the VehicleType id. The fallback is again position 0.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((VehicleType) spinner.getItemAtPosition(i)).getId() == vehicleType.getId()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Checks run in order, and only the first failure shows a toast. Past all four checks retorno
     * is still true.
     */
    private boolean validaDados() {
        boolean retorno = true;

        if (spinnerEstafeta.getSelectedItem() == null) {
            Toast.makeText(UserEstafetaVehicleEditActivity.this,
                    "Preencha o Estafeta do UserEstafetaVehicle.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (spinnerVeiculo.getSelectedItem() == null) {
            Toast.makeText(UserEstafetaVehicleEditActivity.this,
                    "Preencha o Veículo do UserEstafetaVehicle.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editTextMatricula.getText().toString().isEmpty()) {
            Toast.makeText(UserEstafetaVehicleEditActivity.this,
                    "Preencha a Matrícula do UserEstafetaVehicle.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editTextDate.getText().toString().isEmpty()) {
            Toast.makeText(UserEstafetaVehicleEditActivity.this,
                    "Preencha a Data do UserEstafetaVehicle.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return retorno;
    }

    /**
     * id must be a decimal string, because it is parsed again when the user confirms.
     */
    private void confirmDeleteUserEstafetaVehicle(final String id) {
        //  ---------------------------------------------------
        //  AlertDialog para confirmação do delete
        //  ---------------------------------------------------
        AlertDialog.Builder dialogDel = new AlertDialog.Builder(UserEstafetaVehicleEditActivity.this);
        dialogDel.setMessage("Confirma a eliminação?");
//----------------------------------------------------------------------
//            Listener do botão POSITIVE
//----------------------------------------------------------------------
        dialogDel.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Directiva: faz o comando delete na tabela remota
                WebService_UserEstafetaVehicle .delete(Integer.parseInt(id), UserEstafetaVehicleEditActivity.this, retorno -> {

//----------------------------------------------------------------------
//          Verificar se faz delete e volta á listagem
//----------------------------------------------------------------------
                    if (retorno.startsWith("DBMS OK")){    // operação OK
                        // The reply is read by prefix. It must start with DBMS OK for the delete to
                        // count as done; anything else falls through to the message dialog.
                        Intent intent = new Intent(UserEstafetaVehicleEditActivity.this, UserEstafetaVehicleListActivity.class);
                        startActivity(intent);
                        finishAffinity();
                        return;
                    }
//----------------------------------------------------------------------
//                  Se existe erro apresenta mensagem de alerta
//----------------------------------------------------------------------
                    AlertDialog.Builder mensagem = new AlertDialog.Builder(UserEstafetaVehicleEditActivity.this);
                    // The dialog cannot be dismissed with Back, so the only way out is the fechar
                    // button, which returns to the list. A reply matching neither DBMS ERRO nor DBMS
                    // VIR shows with no title.
                    mensagem.setCancelable(false);
//----------------------------------------------------------------------
//                   Titulo do AlertDialog
//----------------------------------------------------------------------
                    if(retorno.startsWith("DBMS ERRO")) mensagem.setTitle("ERRO");
                    if(retorno.startsWith("DBMS VIR")) mensagem.setTitle("INFO");
//----------------------------------------------------------------------
//                  Criar AlertDialog com o retorno do DBMS
//----------------------------------------------------------------------
                    mensagem.setMessage(retorno);
//----------------------------------------------------------------------
//               Listener do botão POSITIVE
//----------------------------------------------------------------------
                    mensagem.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
//----------------------------------------------------------------------
//                 Voltar á listagem
//----------------------------------------------------------------------
                            Intent intent = new Intent(UserEstafetaVehicleEditActivity.this, UserEstafetaVehicleListActivity.class);
                            // Even after an error the list is restarted and this task's screens are
                            // closed, as on success.
                            startActivity(intent);
                            finishAffinity();
                        }
                    });
//----------------------------------------------------------------------
//               Mostrar janela de aviso
//----------------------------------------------------------------------
                    mensagem.create().show();
                });
            }
        });
//----------------------------------------------------------------------
//                Listener do botão NEGATIVE
//----------------------------------------------------------------------
        dialogDel.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The record is kept, and the builder closes the dialog on its own.
                return;
            }
        });
//----------------------------------------------------------------------
//                       Mostrar o diálogo de confirmação
//----------------------------------------------------------------------
        dialogDel.create().show();
    }

    //  ---------------------------------------------------------------------------------------------
    //  ASYNC TASKS
    //  ---------------------------------------------------------------------------------------------
    //  Método que executa o método get() da UserEstafetaVehicle
    //  A execução do método é necessário fazê-lo através de um AsyncTask,
    //  para que possa ser executado em BackGround
    class GetUserEstafetaVehicle extends AsyncTask<Void,Void, UserEstafetaVehicle> {
        /**
         * Shows the shared loading dialog before the get runs. That dialog stays up until
         * showUserEstafetaVehicle dismisses it.
         */
        @Override
        protected void onPreExecute() {
            //Enquanto o método nao termina a inicializar o loading de processamento
            loading = ProgressDialog.show(UserEstafetaVehicleEditActivity.this,
                    "A processar envio de dados...","Só um momento...",false,false);
        }
        @Override
        protected UserEstafetaVehicle doInBackground(Void... voids) {
            // id comes from the ID extra and must parse as an int.
            return WebService_UserEstafetaVehicle.get(Integer.parseInt(id));
        }
        @Override
        protected void onPostExecute(UserEstafetaVehicle UserEstafetaVehicle) {
            //Assim que o método faz a chamada ao WebService guarda a UserEstafetaVehicle devolvida
            UserEstafetaVehicleEditActivity.this.UserEstafetaVehicle = UserEstafetaVehicle;
            //tendo o dados vou mostrá-los nos campos do ecrã
            showUserEstafetaVehicle(UserEstafetaVehicle);
        }
    }

    //  ---------------------------------------------------------------------------------------------
    //  ASYNC TASK
    //  Método que executa o método getAll() de estafeta
    //  A execução do método é necessário fazê-lo através de um AsyncTask,
    //  para que possa ser executado em BackGround
    // É preciso carregar todos os estafedtas para o SPINNER
    class GetAllEstafeta extends AsyncTask<Void,Void, ArrayList<User>> {
        /**
         * This field shadows the activity's loading, so this task only ever dismisses the dialog
         * it opened itself.
         */
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            //Enquanto o método nao termina a inicializar o loading de processamento
            loading = ProgressDialog.show(UserEstafetaVehicleEditActivity.this,
                    "A processar dados...","Só um momento...",false,false);
        }
        @Override
        protected ArrayList<User> doInBackground(Void... voids) {
            return WebService_User.getAll();
        }
        /**
         * The old list is emptied before the reference is swapped, so an adapter still holding it
         * shows no rows. showEstafeta then attaches the new list.
         */
        @Override
        protected void onPostExecute(ArrayList<User> user_estafetas) {
            //Assim que o método faz a chamada ao WebService retorno do arraylist de estafetas
            loading.dismiss();
            // limpa o arraylist que irá guardar a listagem anterior
            listaUserEstafetas.clear();
            // A partir daqui estamos a trabalhar com a lista devolvida pelo WebServer
            listaUserEstafetas = user_estafetas;
            //tendo o dados vou mostrá-los no SPINNER
            showEstafeta();
        }
    }

    //  ---------------------------------------------------------------------------------------------
    //  ASYNC TASK
    //  Método que executa o método getAll() de tipos de veículo
    //  A execução do método é necessário fazê-lo através de um AsyncTask,
    //  para que possa ser executado em BackGround
    // É preciso carregar todos os tipos de veículo para o SPINNER
    class GetAllVehicleType extends AsyncTask<Void,Void, ArrayList<VehicleType>> {
        /**
         * Shadows the activity's loading for the same reason as in GetAllEstafeta.
         */
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            //Enquanto o método nao termina a inicializar o loading de processamento
            loading = ProgressDialog.show(UserEstafetaVehicleEditActivity.this,
                    "A processar dados...","Só um momento...",false,false);
        }
        @Override
        protected ArrayList<VehicleType> doInBackground(Void... voids) {
            return  WebService_VehicleType.getAll();
        }
        /**
         * Same sequence as GetAllEstafeta: empty the old list, take the returned one, then rebuild
         * the spinner.
         */
        @Override
        protected void onPostExecute(ArrayList<VehicleType> vehicleTypes) {
            //Assim que o método faz a chamada ao WebService retorno do arraylist de tipos de veículo
            loading.dismiss();
            // limpa o arraylist que irá guardar a listagem anterior
            listaVehicleTypes.clear();
            // A partir daqui estamos a trabalhar com a lista devolvida pelo WebServer
            listaVehicleTypes = vehicleTypes;
            //tendo o dados vou mostrá-los no SPINNER
            showVehicleType();
        }
    }
}   // Final da UserEstafetaVehicleEditActivity
