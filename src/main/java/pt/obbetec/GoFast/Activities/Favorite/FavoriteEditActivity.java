/*
 * Shows a form that creates, edits or deletes a favorite, which pairs a client user with a courier
 * user and a date. The intent's SQL_DML extra picks the mode. SQL_INSERT loads the user list
 * twice, once for each spinner. SQL_UPDATE and SQL_DELETE do the same, then fetch the favorite
 * named by the ID and ID2 extras and preselect its users and date. The spinner listeners write the
 * chosen user ids into the id and id2 fields, which validaDados checks and the insert or update
 * call reads. showFavorite copies the loaded favorite into Settings.FavoriteTemp, which the delete
 * button reads later.
 */
package pt.obbetec.GoFast.Activities.Favorite;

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

import pt.obbetec.GoFast.ClassesEntidade.Favorite;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_Favorite;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class FavoriteEditActivity extends AppCompatActivity {
    /**
     * Set by GetFavorite in update or delete mode once the favorite arrives. It stays null in
     * insert mode.
     */
    private Favorite Favorite = null;
    private Spinner spinnerCliente;
    private Spinner spinnerEstafeta;
    private EditText editTextDate;
    private DatePickerDialog datePickerDialog;
    /**
     * Both lists are replaced wholesale by the fetched lists in onPostExecute. The spinner
     * listeners index them by position, so each list must be the one its spinner's adapter shows.
     */
    private ArrayList<User> listaUserClientes = new ArrayList<>();
    private ArrayList<User> listaUserEstafetas = new ArrayList<>();
    /**
     * Client user id as text. It comes from the ID extra in update mode and is overwritten by the
     * client spinner's listener. It stays null until one of these sets it.
     */
    private String id;
    /**
     * Courier user id as text, filled the same way as id but from ID2 and the courier spinner.
     */
    private String id2;
    /**
     * Only GetFavorite shows this dialog and only showFavorite dismisses it. The user-list tasks
     * declare their own loading fields, which hide this one.
     */
    ProgressDialog loading;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        spinnerCliente = findViewById(R.id.spinnerCliente);
        spinnerEstafeta = findViewById(R.id.spinnerEstafeta);
        editTextDate = findViewById(R.id.editTextDate);

        TextView titulo = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton buttonDelete = findViewById(R.id.buttonDelete);

        Intent myIntent = getIntent();
        // A switch on a String throws NullPointerException when the SQL_DML extra is absent. An
        // unknown value falls to default and leaves the form without any of the mode's handlers.
        switch (myIntent.getStringExtra("SQL_DML")) {
            case "SQL_INSERT": {
                titulo.setText("Inserir Favoritos");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (validaDados()) {
                            LocalDate data = null;
                            try {
                                // The picker writes unpadded text such as year-3-5, and
                                // SimpleDateFormat still parses it because the dash separates the
                                // fields. If parsing fails, the error is only logged and data
                                // stays null.
                                data = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant()
                                        .atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }

                            // validaDados has already rejected a null id or id2, so both
                            // Integer.valueOf calls get non-null text.
                            WebService_Favorite.add(new Favorite(data, new User(Integer.valueOf(id)), new User(Integer.valueOf(id2))), FavoriteEditActivity.this);
                            startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                            // Finishes this activity and every activity below it in the task with
                            // the same affinity, so the new list screen is left alone instead of
                            // stacking on the old one.
                            FavoriteEditActivity.this.finishAffinity();
                        }
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                    }
                });


                // Fetches every user for the client spinner. GetAllEstafeta makes the same call
                // for the courier spinner.
                class GetAllCliente extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {

                        loading = ProgressDialog.show(FavoriteEditActivity.this, "A processar dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        ArrayList<User> users = WebService_User.getAll();
                        return users;

                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> users) {
                        loading.dismiss();
                        listaUserClientes.clear();
                        // The old list is emptied and the field is repointed to the fetched one.
                        // showCliente then builds its adapter and listener on this same object.
                        listaUserClientes = users;
                        showCliente();
                    }
                }
                // execute() runs on AsyncTask's default serial executor, so this load and the one
                // after it run one after the other in the background.
                new GetAllCliente().execute();

                class GetAllEstafeta extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {

                        loading = ProgressDialog.show(FavoriteEditActivity.this, "A processar dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        ArrayList<User> users = WebService_User.getAll();
                        return users;
                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> users) {
                        loading.dismiss();
                        listaUserEstafetas.clear();
                        listaUserEstafetas = users;
                        showEstafeta();
                    }
                }
                new GetAllEstafeta().execute();
                Log.i("LOG:", "Edicao_Favorite - onCreate() COMPLETA - SQL_INSERT ");

                break;
            }

            case "SQL_DELETE":
            case "SQL_UPDATE": {
                // Activity chamada para editar ou eliminar um favorito
                id = myIntent.getStringExtra("ID");
                id2 = myIntent.getStringExtra("ID2");
                Log.i("LOG:", "FavoriteEdit - onCreate() - case Uptdate - ID: " + id);
                titulo.setText("Editar Favorito");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (validaDados()) {
                            LocalDate data = null;
                            try {
                                data = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant()
                                        .atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }
                            // Sends the current id and id2, so a client or courier picked in the
                            // spinners replaces the ones that were loaded.
                            WebService_Favorite.update(new Favorite(data, new User(Integer.valueOf(id)), new User(Integer.valueOf(id2))), FavoriteEditActivity.this);

                            startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                            FavoriteEditActivity.this.finishAffinity();
                        }
                    }
                });
                class GetAllCliente extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(FavoriteEditActivity.this, "A processar dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected ArrayList<User> doInBackground(Void... voids) {
                        ArrayList<User> users = WebService_User.getAll();
                        return users;

                    }

                    @Override
                    protected void onPostExecute(ArrayList<User> users) {
                        loading.dismiss();
                        listaUserClientes.clear();
                        listaUserClientes = users;
                        showCliente();
                    }
                }
                new GetAllCliente().execute();
                class GetAllEstafeta extends AsyncTask<Void, Void, ArrayList<User>> {
                    ProgressDialog loading;
                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(FavoriteEditActivity.this,"A processar dados...","Só um momento...",false,false);
                    }
                    @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                ArrayList<User> users = WebService_User.getAll();
                return users;
            }
            @Override
            protected void onPostExecute(ArrayList<User> users) {
                loading.dismiss();
                listaUserEstafetas.clear();
                listaUserEstafetas = users;
                showEstafeta();
            }
                }
                new GetAllEstafeta().execute();
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Uses the pair that showFavorite stored in Settings.FavoriteTemp, not the
                        // spinners' current choice. Editing the spinners therefore does not change
                        // which favorite gets deleted.
                        confirmDeleteFavorite(String.valueOf(Settings.FavoriteTemp.getUserClient().getId()), String.valueOf(Settings.FavoriteTemp.getUserEstafeta().getId()));
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                    }
                });
                Log.i("LOG:", "FavoriteEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // O favorito é lido do WebService
                class GetFavorite extends AsyncTask<Void, Void, Favorite> {
                    @Override
                    protected void onPreExecute() {
                        // Assigns the activity's loading field, not a local one, because
                        // showFavorite dismisses it when the favorite arrives.
                        loading = ProgressDialog.show(FavoriteEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected Favorite doInBackground(Void... params) {
                        // Read from the intent: the spinners' listeners overwrite id and id2 once their lists load.
                        Favorite Favorite = WebService_Favorite.get(Integer.parseInt(getIntent().getStringExtra("ID")),Integer.parseInt((getIntent().getStringExtra("ID2"))));
                        return Favorite;
                    }

                    @Override
                    protected void onPostExecute(Favorite favorite) {
                        Favorite = favorite;
                        showFavorite(Favorite);
                    }
                }
                // Queued after the two user-list loads on the same serial executor, so the lists
                // are normally in place when showFavorite selects from them.
                new GetFavorite().execute();
                break;
            }

            default:
                break;
        }
        // The picker always opens on today's date, whatever the field already holds.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar calendar = Calendar.getInstance();
                int dia = calendar.get(Calendar.DAY_OF_MONTH);
                int mes = calendar.get(Calendar.MONTH);
                int ano = calendar.get(Calendar.YEAR);

                datePickerDialog = new DatePickerDialog(FavoriteEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                        // DatePicker months are zero-based, so March arrives as 2 and is written
                        // as 3. Day and month are not zero-padded.
                        editTextDate.setText(year + "-" + (month+1) + "-" + day);
                    }
                }, ano, mes, dia);

                datePickerDialog.show();
            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds both spinners over the loaded user lists and selects the favorite's users. The
     * item-selected listeners that showCliente and showEstafeta attached stay on the spinners
     * across setAdapter.
     */
    private void showFavorite(Favorite Favorite) {

        try {
            // String.valueOf writes the text null when the favorite has no date.
            editTextDate.setText(String.valueOf(Favorite.getDateAdded()));

        } catch (Exception e) {
            editTextDate.setText("Erro - ShowFavorite()");
            Log.i("LOG:", e.getMessage());

        }
        ArrayAdapter<User> adapterClinte = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserClientes);
        adapterClinte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapterClinte);
        // getIndex returns 0 when the favorite's client is not in the list, so the first user is
        // shown instead.
        spinnerCliente.setSelection(getIndex(spinnerCliente,Favorite.getUserClient()));
        ArrayAdapter<User> adapterEstafeta = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        adapterEstafeta.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adapterEstafeta);
        spinnerEstafeta.setSelection(getIndex(spinnerEstafeta,Favorite.getUserEstafeta()));

        // A new Favorite built from the loaded values is shared through Settings so the delete
        // handler can read the original pair.
        Settings.FavoriteTemp = new Favorite(Favorite.getDateAdded(), Favorite.getUserClient(), Favorite.getUserEstafeta());

        loading.dismiss();

    }

    /**
     * Binds the client list to its spinner. Picking position i copies the id of
     * listaUserClientes.get(i) into id.
     */
    private void showCliente(){
        ArrayAdapter<User> adapter = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserClientes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);
        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                User acc = listaUserClientes.get(i);
                id = String.valueOf(acc.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Courier counterpart of showCliente: picking position i copies the id of
     * listaUserEstafetas.get(i) into id2.
     */
    private void showEstafeta(){
        ArrayAdapter<User> adapter = new ArrayAdapter<User>(this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adapter);
        spinnerEstafeta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                User acc = listaUserEstafetas.get(i);
                id2 = String.valueOf(acc.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Finds the position of the user with item's id, as two users may share a name. Returns 0
     * when nothing matches and for an empty spinner.
     */
    private int getIndex(Spinner spinner, User item){
        int index = 0;
        for(int i = 0; i < spinner.getCount(); i++)
        {
            if(((User) spinner.getItemAtPosition(i)).getId() == item.getId())
            {
                index = i;
                break;
            }
        }
        return index;
    }

/**
 * The checks run in a fixed order: client, then courier, then date. Only the first missing value
 * is reported, and the method returns false without sending anything.
 */
private boolean validaDados(){
        if(id == null){
            Toast.makeText(this,"Preencha o Cliente do Favorite.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(id2 == null){
            Toast.makeText(this,"Preencha o Estafeta do Favorite.",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(editTextDate.getText().toString().isEmpty()){
            Toast.makeText(this,"Preencha a Data do Favorite.",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The parameters hide the id and id2 fields, so the deletion uses the values passed in from
     * Settings.FavoriteTemp.
     */
    private void confirmDeleteFavorite(String id,String id2) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(FavoriteEditActivity.this);

        alertDialogBuilder.setMessage("Confirma a eliminação?");

        alertDialogBuilder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Eliminar favorito
                WebService_Favorite.delete(Integer.valueOf(id),Integer.valueOf(id2), FavoriteEditActivity.this, result -> {
                    // The result is read by its prefix: "DBMS OK", "DBMS ERRO" or "DBMS VIR".
                    if (result.startsWith("DBMS OK")) {
                        // Após eliminar, regressa à lista de favoritos
                        startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                        FavoriteEditActivity.this.finishAffinity();
                    } else {
                        AlertDialog.Builder alertErroOuviso =
                                new AlertDialog.Builder(FavoriteEditActivity.this);
                        // The dialog cannot be cancelled, so it closes only through fechar, which
                        // also returns to the list.
                        alertErroOuviso.setCancelable(false);

                        // A result with neither prefix gets no title and shows only its text.
                        if (result.startsWith("DBMS ERRO"))
                            alertErroOuviso.setTitle("ERRO");
                        if (result.startsWith("DBMS VIR"))
                            alertErroOuviso.setTitle("INFO");

                        alertErroOuviso.setMessage(result);
                        alertErroOuviso.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(FavoriteEditActivity.this, FavoriteListActivity.class));
                                FavoriteEditActivity.this.finishAffinity();
                            }
                        });
                        alertErroOuviso.create().show();
                    }
                });
            }
        });

        // Declining only closes the dialog and leaves the form as it was.
        alertDialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Não faz nada
                return;
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
