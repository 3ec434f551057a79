/*
 * Shows a form for one user rating (a client user, an estafeta user, a rating and a date) and
 * sends it to the web service as an insert or an update, or deletes it after confirmation. The
 * intent extra SQL_DML picks the mode. In update/delete mode the extras ID and ID2 name the client
 * and estafeta of the record to load. Background tasks fetch the users and ratings for the three
 * spinners, and in update mode they also fetch the record, which showUserRating puts on screen and
 * copies into Settings.UserRatingTemp. The fields id, id2 and idR are shared state: the spinner
 * listeners write them, validaDados checks them, and the action button builds the UserRating from
 * them. Insert, update and delete all end by starting a new list screen and calling
 * finishAffinity.
 */
package pt.obbetec.GoFast.Activities.UserRating;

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

import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Rating;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class UserRatingEditActivity extends AppCompatActivity {

    /**
     * Id of the rating chosen in spinnerRating, held as text. Only that spinner's listener writes
     * it, so it stays null until the rating list has loaded and a selection has been reported.
     */
    private String idR;
    /**
     * Client user id as text. In update/delete mode it starts as the ID extra. In both modes the
     * client spinner's listener overwrites it with the id of the selected user.
     */
    private String id;
    /**
     * Estafeta user id as text. It is seeded from the ID2 extra in update/delete mode and
     * afterwards follows the estafeta spinner's selection.
     */
    private String id2;
    /**
     * Record loaded in update/delete mode; it stays null in insert mode. GetUserRating's
     * onPostExecute sets it just before showUserRating reads it.
     */
    private UserRating UserRating = null;
    private EditText editTextDate;
    private Spinner spinnerCliente;
    private Spinner spinnerEstafeta;
    private Spinner spinnerRating;
    private DatePickerDialog datePickerDialog;
    /**
     * Activity-wide dialog used only by GetUserRating and dismissed at the end of showUserRating.
     * Inside the three list loaders, their own loading field shadows this one.
     */
    ProgressDialog loading;
    /**
     * Spinner data, one list per spinner. Each field is pointed at a new list when its loader
     * finishes, and the spinner listeners index into whatever list the field holds at the moment
     * of the callback.
     */
    private ArrayList<User> listaUserClientes = new ArrayList<>();
    private ArrayList<User> listaUserEstafetas = new ArrayList<>();
    private ArrayList<Rating> listaRatings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rating_edit);

        // Configurar a ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        spinnerCliente = findViewById(R.id.spinnerCliente);
        spinnerEstafeta = findViewById(R.id.spinnerEstafeta);
        spinnerRating = findViewById(R.id.spinnerRating);
        editTextDate = findViewById(R.id.editTextDate);

        TextView textViewTitle = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton buttonDelete = findViewById(R.id.buttonDelete);

        Intent intent = getIntent();
        // SQL_DML must be present, because a switch on a null String throws NullPointerException.
        // Any value other than the three cases leaves the buttons unconfigured; only the date
        // field gets its listener below.
        switch (intent.getStringExtra("SQL_DML")) {
            case "SQL_INSERT": {
                /*
                    Preparar o LAYOUT da atividade para trabalhar a tabela no modo INSERT
                 */
                textViewTitle.setText("Inserir Rating do Utilizador");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // validaDados passes only after all three spinners have reported a
                        // selection and the date field holds some text.
                        if (validaDados()) {
                            Date date = new Date();
                            LocalDate localDate = null;
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                // The date picker writes month and day without zero padding.
                                // Parsing still works because the fields are separated by '-', so
                                // SimpleDateFormat reads any number of digits for each. If parsing
                                // fails, the error is only logged and localDate stays null, and
                                // that null goes into the new record.
                                date = dateFormat.parse(editTextDate.getText().toString());
                                // parse yields midnight in the default time zone, so converting
                                // back through the same zone returns the same calendar day that
                                // was typed.
                                localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }

                            // Integer.parseInt accepts these strings because each id was produced
                            // by String.valueOf of a user or rating id in a spinner listener.
                            UserRating UserRating = new UserRating(new User(Integer.parseInt(id)), new User(Integer.parseInt(id2)), new Rating(Integer.parseInt(idR)), localDate);
                            WebService_UserRating.add(UserRating, UserRatingEditActivity.this);
                            // finishAffinity closes this activity and those beneath it in the task
                            // with the same affinity, so the new list screen takes their place
                            // instead of stacking on top of them.
                            startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                            finishAffinity();
                        }
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel starts a new list screen without finishing this one, so pressing
                        // Back from that list comes back to this form.
                        startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                    }
                });
                /*
                    Para reencher o Spinner "Cliente" com os Utilizadores
                 */
                class GetAllCliente extends AsyncTask<Void, Void, ArrayList<User>> {
                    /**
                     * Local dialog that shadows the activity field, so each of the three loaders
                     * shows and dismisses its own progress dialog.
                     */
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        // The client spinner receives every user returned. The estafeta loader
                        // makes the same call, so both spinners offer the same set of users.
                        return WebService_User.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> getLista) {
                        loading.dismiss();
                        // clear empties the previous list object before the field is pointed at
                        // the returned one; showCliente then builds its adapter from the new list.
                        listaUserClientes.clear();
                        listaUserClientes = getLista;
                        showCliente();
                    }
                }

                GetAllCliente getAllClientes = new GetAllCliente();
                // execute() runs AsyncTasks one at a time on the default serial executor, so the
                // client, estafeta and rating lists load in that order.
                getAllClientes.execute();
                /*
                    Para reencher o Spinner "Estafeta" com os Utilizadores
                 */
                class GetAllEstafeta extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        return WebService_User.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> getLista) {
                        loading.dismiss();
                        listaUserEstafetas.clear();
                        listaUserEstafetas = getLista;
                        showEstafeta();
                    }
                }

                GetAllEstafeta getAllEstafetas = new GetAllEstafeta();
                getAllEstafetas.execute();
                /*
                    Para reencher o Spinner "Rating" com os Ratings
                */
                class GetAllRating extends AsyncTask<Void, Void, ArrayList<Rating>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<Rating> doInBackground(Void... voids) {
                        return WebService_Rating.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<Rating> getLista) {
                        loading.dismiss();
                        listaRatings.clear();
                        listaRatings = getLista;
                        showRating();
                    }
                }

                GetAllRating getAllRatings = new GetAllRating();
                getAllRatings.execute();

                Log.i("LOG:", "Edicao_UserRating - onCreate() COMPLETA - SQL_INSERT ");
                break;
            }

            case "SQL_UPDATE":
            case "SQL_DELETE": {
                // ID and ID2 together identify the record: they are the client and estafeta user
                // ids that the list screen puts in the intent. They also seed id and id2, so
                // validaDados accepts those two before the spinners report anything.
                id = intent.getStringExtra("ID");
                id2 = intent.getStringExtra("ID2");
                Log.i("LOG:", "UserRatingEdit - onCreate() - case Uptdate - ID: " + id);
                /*
                    Preparar o LAYOUT da atividade para trabalhar a tabela
                    no modo UPDATE/DELETE
                 */
                textViewTitle.setText("Editar Rating do Utilizador");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            Date date = new Date();
                            // The date is handled exactly as in insert mode; a parse failure
                            // leaves localDate null in the update.
                            LocalDate localDate = null;
                            try {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                date = dateFormat.parse(editTextDate.getText().toString());
                                localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }
                            // The record is built from the current spinner state. id and id2 hold
                            // whatever the spinners last reported, which is not necessarily the ID
                            // and ID2 pair the record was loaded with.
                            UserRating UserRating = new UserRating(new User(Integer.parseInt(id)), new User(Integer.parseInt(id2)), new Rating(Integer.parseInt(idR)), localDate);
                            WebService_UserRating.update(UserRating, UserRatingEditActivity.this);
                            startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                            finishAffinity();
                        }
                    }
                });
                /*
                    Para reencher o Spinner "Cliente" com os Utilizadores
                */
                class GetAllCliente extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        return WebService_User.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> getLista) {
                        loading.dismiss();
                        listaUserClientes.clear();
                        listaUserClientes = getLista;
                        showCliente();
                    }
                }

                GetAllCliente getAllClientes = new GetAllCliente();
                // The three loaders here are queued ahead of GetUserRating below and run in the
                // same serial order.
                getAllClientes.execute();

                /*
                    Para reencher o Spinner "Estafeta" com os Utilizadores
                 */
                class GetAllEstafeta extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        return WebService_User.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> getLista) {
                        loading.dismiss();
                        listaUserEstafetas.clear();
                        listaUserEstafetas = getLista;
                        showEstafeta();
                    }
                }

                GetAllEstafeta getAllEstafetas = new GetAllEstafeta();
                getAllEstafetas.execute();
                /*
                    Para reencher o Spinner "Rating" com os Ratings
                */
                class GetAllRating extends AsyncTask<Void, Void, ArrayList<Rating>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar dados...", "Só um momento...",false, false);
                    }

                    @Override
                    protected ArrayList<Rating> doInBackground(Void... voids) {
                        return WebService_Rating.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<Rating> getLista) {
                        loading.dismiss();
                        listaRatings.clear();
                        listaRatings = getLista;
                        showRating();
                    }
                }

                GetAllRating getAllRatings = new GetAllRating();
                getAllRatings.execute();

                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete reads its ids from the copy that showUserRating stored in
                        // Settings.UserRatingTemp. It therefore deletes the record as it was
                        // loaded, not the one implied by the current spinner choices. Until
                        // showUserRating runs, that field keeps its earlier value.
                        confirmDeleteUserRating(String.valueOf(Settings.UserRatingTemp.getUserClient().getId()), String.valueOf(Settings.UserRatingTemp.getUserEstafeta().getId()));
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                    }
                });
                /*
                    Para obter os dados do UserRating escolhido
                 */
                Log.i("LOG:", "UserRatingEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
                // Shows the activity-wide loading dialog. showUserRating dismisses it at its end;
                // onPostExecute does not.
                class GetUserRating extends AsyncTask<Void, Void, UserRating> {
                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserRatingEditActivity.this, "A processar envio de dados...", "Só um momento...",false, false);
                    }
                    @Override
                    protected UserRating doInBackground(Void... voids) {
                        // Both ids come from the intent extras, read here because the spinners'
                        // listeners overwrite id and id2 once their lists load.
                        return WebService_UserRating.get(Integer.parseInt(getIntent().getStringExtra("ID")), Integer.parseInt(getIntent().getStringExtra("ID2")));
                    }
                    @Override
                    protected void onPostExecute(UserRating get) {
                        // This task is queued after the three list loaders on the serial executor,
                        // so its result arrives after they have replaced the lists. showUserRating
                        // can therefore look up the stored client, estafeta and rating in the
                        // lists.
                        UserRating = get;
                        showUserRating(UserRating);
                    }
                }

                GetUserRating getUserRating = new GetUserRating();
                getUserRating.execute();
                break;
            }
        }
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date every time, not on the date already in the
                // field.
                Calendar cal = Calendar.getInstance();
                int day = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                datePickerDialog = new DatePickerDialog(
                        UserRatingEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months are zero-based, so month index 0 is written as 1.
                        // Neither month nor day is zero-padded; for example, month index 2 and day
                        // 5 become "3" and "5".
                        editTextDate.setText(year + "-" + (month + 1) + "-" + day);
                    }
                }

                        , year, month, day);
                datePickerDialog.show();
            }
        });

    }
    /*
        Executado automaticamente sempre que o utilizador toca
        num dos itens da barra menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only finishes this screen, which returns to whatever activity lies beneath
        // it; no new list is started.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /*
        Esta rotina preeche os controlos da janela (EditTxt)
        com o conteudo recebido na variavel UserRating
     */
    private void showUserRating(UserRating UserRating) {
        try {
            // The date is shown through String.valueOf, so a LocalDate appears as yyyy-MM-dd, the
            // format the action button parses back, and a null date shows as the text null. If the
            // record itself is null, the catch writes an error text into the field instead.
            editTextDate.setText(String.valueOf(UserRating.getRatingDate()));
        } catch (Exception e) {
            editTextDate.setText("Erro - ShowUserRating()");
            Log.i("LOG:", e.getMessage());
        }
       /*
            Certificar que a opção pré-selecionada no Spinner é exatamente a que está no objecto a ser editado
            Para cada opção do Spinner é obtido o elemento "idCliente" e comparado com o parâmetro
        */
        ArrayAdapter<User> aaCliente = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserClientes);
        aaCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Replacing the adapter keeps the listener that showCliente attached to the spinner. The
        // selection set on the next line is therefore reported to that listener, which rewrites id
        // from the client list.
        spinnerCliente.setAdapter(aaCliente);
        // The match is made by id, through getIndex. When nothing matches, the first user is
        // preselected.
        spinnerCliente.setSelection(getIndex(spinnerCliente, UserRating.getUserClient()));
       /*
            Certificar que a opção pré-selecionada no Spinner é exatamente a que está no objecto a ser editado
            Para cada opção do Spinner é obtido o elemento "idEstafeta" e comparado com o parâmetro
        */
        ArrayAdapter<User> aaEstafeta = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        aaEstafeta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(aaEstafeta);
        // The estafeta listener likewise rewrites id2 once this preselection is reported.
        spinnerEstafeta.setSelection(getIndex(spinnerEstafeta, UserRating.getUserEstafeta()));
        /*
            Certificar que a opção pré-selecionada no Spinner é exatamente a que está no objecto a ser editado
            Para cada opção do Spinner é obtido o elemento "idRating" e comparado com o parâmetro
        */
        ArrayAdapter<Rating> aaRating = new ArrayAdapter<Rating>(this, android.R.layout.simple_spinner_item, listaRatings);
        aaRating.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRating.setAdapter(aaRating);
        // getIndex2 does the same id match for ratings. idR, which is null until then in this
        // mode, is filled when the rating spinner reports the preselected item.
        spinnerRating.setSelection(getIndex2(spinnerRating, UserRating.getRating()));
        /*
            Guarde-se uma cópia em memória do UserRating para uso futuro
         */
        Settings.UserRatingTemp = new UserRating(UserRating.getUserClient(), UserRating.getUserEstafeta(), UserRating.getRating(), UserRating.getRatingDate());
        // Closes the dialog that GetUserRating's onPreExecute opened and left for this method to
        // dismiss.
        loading.dismiss();
    }

    /**
     * Binds the client list to its spinner and records each selection's user id in the id field. A
     * spinner normally reports its first item once laid out with a non-empty adapter, so in insert
     * mode id takes the first user even if the user never touches the spinner.
     */
    private void showCliente() {
        final ArrayAdapter<User> aaCliente = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserClientes);
        aaCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(aaCliente);

        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                User user = listaUserClientes.get(position);
                // The callback parameter named id shadows the field, so the field is reached
                // through UserRatingEditActivity.this; the long parameter itself is not used.
                UserRatingEditActivity.this.id = String.valueOf(user.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same as showCliente, for the estafeta spinner, writing id2. That name does not clash with
     * the callback parameter, so no qualifier is needed.
     */
    private void showEstafeta() {
        final ArrayAdapter<User> aaEstafeta = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        aaEstafeta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(aaEstafeta);

        spinnerEstafeta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                User user = listaUserEstafetas.get(position);
                id2 = String.valueOf(user.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same pattern for ratings, writing idR. Nothing else sets idR, so validaDados rejects the
     * form until this listener has fired.
     */
    private void showRating() {
        final ArrayAdapter<Rating> aaRating = new ArrayAdapter<Rating>(this, android.R.layout.simple_spinner_item, listaRatings);
        aaRating.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerRating.setAdapter(aaRating);

        spinnerRating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Rating rating = listaRatings.get(position);
                idR = String.valueOf(rating.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
        Esta rotina obtem o índice referente ao Utilizador. Se não possuir, fica com o índice 0
    */

    private int getIndex(Spinner spinner, User user) {
        // Linear scan over the spinner's current adapter that returns the first position whose
        // user id equals the given one; an empty spinner or no match gives 0. For example, items
        // with ids 4, 7 and 9 and a user with id 9 give position 2. Every item must be a User, or
        // the cast throws ClassCastException.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((User) spinner.getItemAtPosition(i)).getId() == user.getId()) {
                return i;
            }
        }
        return 0;
    }

    /*
        Esta rotina obtem o índice referente ao Rating. Se não possuir, fica com o índice 0
    */

    private int getIndex2(Spinner spinner, Rating rating) {
        // Same scan for ratings, so every item in this spinner must be a Rating.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Rating) spinner.getItemAtPosition(i)).getId() == rating.getId()) {
                return i;
            }
        }
        return 0;
    }

    /*
            Esta rotina valida os dados antes de ser efectuado o UPDATE/INSERT
    */
    private boolean validaDados() {

        // The checks run in form order (client, estafeta, rating, then date), and only the first
        // missing value is reported in a toast before returning false.
        if (id == null) {
            Toast.makeText(UserRatingEditActivity.this, "Preencha o Cliente do UserRating.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (id2 == null) {
            Toast.makeText(UserRatingEditActivity.this, "Preencha o Estafeta do UserRating.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (idR == null) {
            Toast.makeText(UserRatingEditActivity.this, "Preencha o Rating do UserRating.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only emptiness is checked here. A badly formed date passes and ends up as a null date
        // after the parse in the action button.
        if (editTextDate.getText().toString().isEmpty()) {
            Toast.makeText(UserRatingEditActivity.this, "Preencha a Data do UserRating.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    /*
        Esta rotina remove um UserRating
    */
    private void confirmDeleteUserRating(String id, final String id2) {
        // Nothing is deleted until Sim is pressed; Não just closes the dialog. The parameter id
        // shadows the field, and the listener below can capture it because it is never reassigned.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The delete is called directly inside the click handler, and its outcome is read
                // from the prefix of the reply text once it arrives.
                WebService_UserRating.delete(Integer.valueOf(id), Integer.valueOf(id2), UserRatingEditActivity.this, result -> {
                    // The reply is classified by prefix. DBMS OK goes straight to a new list
                    // screen. Any other reply is shown in a dialog titled ERRO or INFO for those
                    // two prefixes, and untitled otherwise, and that dialog's button also returns
                    // to the list.
                    if (result.startsWith("DBMS OK")) {
                        startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                        finishAffinity();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserRatingEditActivity.this);
                        // Not cancelable, so the fechar button, which leads back to the list, is
                        // the only way to leave the dialog.
                        builder.setCancelable(false);
                        if (result.startsWith("DBMS ERRO")) builder.setTitle("ERRO");
                        if (result.startsWith("DBMS VIR")) builder.setTitle("INFO");
                        builder.setMessage(result);
                        builder.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(UserRatingEditActivity.this, UserRatingListActivity.class));
                                finishAffinity();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.create().show();
    }
}
