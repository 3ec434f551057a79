/*
 * Presents a form for one profile row, keyed by a user id and a user type id, in insert mode or in
 * update/delete mode according to the SQL_DML intent extra. Background tasks load all users and
 * all user types into the two spinners, and in update mode a third task loads the profile itself.
 * Each spinner's selection listener writes the chosen id into id or id2, and the action button
 * sends those ids through WebService_Profile. The three loads run independently, so whichever sets
 * a spinner's adapter last decides what that spinner shows; after a save or delete the code opens
 * the list screen and calls finishAffinity.
 */
package pt.obbetec.GoFast.Activities.Profile;

import android.annotation.SuppressLint;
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

import pt.obbetec.GoFast.ClassesEntidade.Profile;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_Profile;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserType;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class ProfileEditActivity extends AppCompatActivity
{
    /**
     * Key of the profile as strings: id is the user id and id2 the user type id. Update mode seeds
     * them from the intent, the spinner listeners later overwrite them, and validaDados treats
     * null as not chosen.
     */
    private String id;
    private String id2;
    private Spinner spinnerUser;
    private Spinner spinnerUserType;
    private EditText editTextDate;
    /**
     * The profile loaded in update mode, set by GetProfile.onPostExecute; the delete button reads
     * the copy in Settings.ProfileTemp instead.
     */
    private Profile Profile = null;
    private ArrayList<User> listaUsers = new ArrayList<>();
    private ArrayList<UserType> listaUserTypes = new ArrayList<>();
    /**
     * Dialog shown by GetProfile and dismissed in showProfile; GetAllUser and GetAllUserTypes each
     * keep their own dialog in a field of the same name, so each task dismisses only its own.
     */
    ProgressDialog loading;

    private DatePickerDialog datePickerDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_edit);

        //habilitar botão HOME
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //ligação aos spinner
        spinnerUser = findViewById(R.id.spinnerUser);
        spinnerUserType = findViewById(R.id.spinnerUserType);


        //ligação aos EditText
        editTextDate = findViewById(R.id.editTextDate);

        //ligação aos controlos
        TextView textView2 = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton floatingActionButton = findViewById(R.id.buttonDelete);

        //Leio os dados passados pelo Intent
        Intent intent = getIntent();
        String SQL_DML = intent.getStringExtra("SQL_DML");
        // Switching on the extra needs it to be present; SQL_DELETE and SQL_UPDATE share one path,
        // and any other value sets up only the date picker below.
        switch (SQL_DML)
        {
            case "SQL_DELETE":
            case "SQL_UPDATE":
                //Obter os dados chave
                id = intent.getStringExtra("ID");
                id2 = intent.getStringExtra("ID2");
                Log.i("LOG:", "ProfileEdit - onCreate() - case Uptdate - ID: " + id);

                //alterar o título
                textView2.setText("Editar Perfis");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (validaDados())
                        {
                            LocalDate dateCreate = null;
                            try
                            {
                                // The parse reads the unpadded text the date picker writes, e.g.
                                // "2024-3-5", because SimpleDateFormat does not hold numeric
                                // fields to the pattern's width. The Date is turned into a
                                // LocalDate in the system zone, the same zone the parse used, so
                                // the calendar day is kept; on failure the error is logged and
                                // dateCreate stays null.
                                dateCreate = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception ex)
                            {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + ex.getMessage());
                            }
                              // The key comes from id and id2. The spinner listeners overwrite
                              // them with the current selection, so the saved pair is whatever the
                              // spinners show.
                              WebService_Profile.update(new Profile(dateCreate,
                                      new User(Integer.valueOf(id)),
                                      new UserType(Integer.valueOf(id2))), ProfileEditActivity.this);
                            //regressar à Lista
                            Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                            startActivity(intent);
                            // finishAffinity closes this screen and those below it in the task, so
                            // the new list is the only screen left to go back to.
                            finishAffinity();
                        }
                    }
                });
                //carregar todos os users e tipos de user (dropdownlist)
                GetAllUser getAllUser = new GetAllUser();
                // Both loads run on background threads; their results reach showUsers and
                // showUserTypes, which also attach the selection listeners that write id and id2.
                getAllUser.execute();

                GetAllUserTypes getAllUserTypes = new GetAllUserTypes();
                getAllUserTypes.execute();

                //definir o listener de delete
                floatingActionButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Deletes by the key stored in Settings.ProfileTemp by showProfile, which
                        // is the profile as loaded and not the current spinner choice.
                        confirmDeleteProfile(String.valueOf(Settings.ProfileTemp.getUser().getId()),String.valueOf(Settings.ProfileTemp.getUserType().getId()));
                    }
                });

                //botão cancelar
                buttonCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //regressar à Lista
                        Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                        // Unlike the save paths, this does not finish the screen, so Back from the
                        // new list returns here.
                        startActivity(intent);
                    }
                });
                //obter o perfil e preencher os campos
                Log.i("LOG:", "ProfileEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // Local task that fetches the one profile by its two key ids and hands it to
                // showProfile on the main thread.
                class GetProfile extends AsyncTask<Void, Void, Profile>
                {
                    @Override
                    protected void onPreExecute()
                    {
                        //Inicializar o progressdialog
                        loading = ProgressDialog.show(ProfileEditActivity.this, "A processar envio de dados...", "Só um momento...",
                                false, false);
                    }

                    @Override
                    protected Profile doInBackground(Void... voids)
                    {
                        // Read from the intent: the spinners' listeners overwrite id and id2 once their lists load.
                        return WebService_Profile.get(Integer.parseInt(getIntent().getStringExtra("ID")),Integer.parseInt(getIntent().getStringExtra("ID2")));
                    }

                    @Override
                    protected void onPostExecute(Profile Profile)
                    {
                        ProfileEditActivity.this.Profile = Profile;

                        showProfile(ProfileEditActivity.this.Profile);
                    }
                }
                GetProfile GetProfile = new GetProfile();
                GetProfile.execute();
                break;
            case "SQL_INSERT":
                //alterar o título

                textView2.setText("Inserir Perfis");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if (validaDados())
                        {
                            LocalDate dateCreate = null;
                            try
                            {
                                // Same parse as in update mode: an unpadded picker date is
                                // accepted, and a failed parse is only logged.
                                dateCreate = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception ex)
                            {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + ex.getMessage());
                            }
                            // In insert mode id and id2 start null and are set only by the spinner
                            // listeners. validaDados refuses the insert until both spinners have
                            // reported a selection.
                            WebService_Profile.add(new Profile(dateCreate,
                                    new User(Integer.valueOf(id)),
                                    new UserType(Integer.valueOf(id2))), ProfileEditActivity.this);
                            //regressar à Lista
                            Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                            startActivity(intent);
                            finishAffinity();
                        }
                    }
                });

                //botão cancelar
                buttonCancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        //regressar à Lista
                        Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                        startActivity(intent);
                    }
                });

                //carregar todos os users e tipos de user (dropdownlist)
                GetAllUser getAllUser1 = new GetAllUser();
                getAllUser1.execute();

                GetAllUserTypes getAllUserTypes1 = new GetAllUserTypes();
                getAllUserTypes1.execute();


                Log.i("LOG:", "Edicao_Profile - onCreate() COMPLETA - SQL_INSERT ");
                break;
        }
        // Set in every mode: tapping the date field opens a picker that starts on today's date.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // calender class's instance and get current date , month and year from calender
                final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                int mMonth = c.get(Calendar.MONTH); // current month
                int mYear = c.get(Calendar.YEAR); // current year

                // date picker dialog
                datePickerDialog = new DatePickerDialog(ProfileEditActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        editTextDate.setText(year+ "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
    }






    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The home arrow finishes this screen and returns to whatever lies beneath it,
                // without opening a new list.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Método ShowProfile - mostra os dados no Form
    private void showProfile(Profile profile)
    {
        try
        {
            // String.valueOf turns a null date into the text "null" rather than throwing; the
            // catch covers a failure reading the date from the profile.
            editTextDate.setText(String.valueOf(profile.getDateCreate()));
        }
        catch (Exception e)
        {
            editTextDate.setText("Erro - ShowProfile()");
            Log.i("LOG:",e.getMessage());
        }

        // Builds the spinner over whatever listaUsers holds at this moment and then selects the
        // profile's user; showUsers replaces this adapter if the user list arrives after the
        // profile.
        ArrayAdapter<User> arrayAdapterUser = new ArrayAdapter<User>(ProfileEditActivity.this, android.R.layout.simple_spinner_item,listaUsers);
        arrayAdapterUser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUser.setAdapter(arrayAdapterUser);
        //Selecionar o item que corresponde ao User do perfil a editar
        spinnerUser.setSelection(getIndex(spinnerUser,profile.getUser()));


        ArrayAdapter<UserType> arrayAdapterUserType = new ArrayAdapter<UserType>(ProfileEditActivity.this, android.R.layout.simple_spinner_item,listaUserTypes);
        arrayAdapterUserType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserType.setAdapter(arrayAdapterUserType);
        //Selecionar o item que corresponde ao UserType do perfil a editar
        spinnerUserType.setSelection(getIndex2(spinnerUserType,profile.getUserType()));

        // Keeps a copy of the loaded date and key in Settings for the delete button.
        Settings.ProfileTemp = new Profile(profile.getDateCreate(), profile.getUser(), profile.getUserType());
        // Closes the dialog opened in GetProfile.onPreExecute.
        loading.dismiss();
    }

    private void showUsers()
    {
        ArrayAdapter<User> arrayAdapterUser = new ArrayAdapter<User>(ProfileEditActivity.this, android.R.layout.simple_spinner_item,listaUsers);
        arrayAdapterUser.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUser.setAdapter(arrayAdapterUser);
        // When the spinner reports a selection, including the initial one after the adapter is
        // set, the chosen user's id replaces id; in update mode this overrides the id read from
        // the intent.
        spinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                User user = listaUsers.get(i);
                id = String.valueOf(user.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    private void showUserTypes()
    {
        ArrayAdapter<UserType> arrayAdapterUserType = new ArrayAdapter<UserType>(ProfileEditActivity.this, android.R.layout.simple_spinner_item,listaUserTypes);
        arrayAdapterUserType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserType.setAdapter(arrayAdapterUserType);
        // Same rule for the user type spinner, writing into id2.
        spinnerUserType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                UserType userType = listaUserTypes.get(i);
                id2 = String.valueOf(userType.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });
    }

    /**
     * Fetches every user in the background and passes them to showUsers on the main thread.
     */
    class GetAllUser extends AsyncTask<Void, Void, ArrayList<User>>
    {
        ProgressDialog loading;

        @Override
        protected void onPreExecute()
        {
            loading = ProgressDialog.show(ProfileEditActivity.this, "A processar dados...", "Só um momento...",
                    false, false);
        }

        @Override
        protected ArrayList<User> doInBackground(Void... voids)
        {
            return WebService_User.getAll();
        }

        @Override
        protected void onPostExecute(ArrayList<User> users)
        {
            loading.dismiss();
            listaUsers.clear();
            // The field now points at the returned list, which showProfile reads if it runs later.
            listaUsers = users;
            showUsers();
        }
    }

    /**
     * Fetches every user type in the background and passes them to showUserTypes on the main
     * thread.
     */
    class GetAllUserTypes extends AsyncTask<Void, Void, ArrayList<UserType>>
    {
        ProgressDialog loading;

        @Override
        protected void onPreExecute()
        {
            loading = ProgressDialog.show(ProfileEditActivity.this, "A processar dados...", "Só um momento...",
                    false, false);
        }

        @Override
        protected ArrayList<UserType> doInBackground(Void... voids)
        {
            return WebService_UserType.getAll();
        }

        @Override
        protected void onPostExecute(ArrayList<UserType> userTypes)
        {
            loading.dismiss();
            listaUserTypes.clear();
            listaUserTypes = userTypes;
            showUserTypes();
        }
    }

    //Método getIndex => retorna o índice da spinner cujo id corresponde ao do objeto
    private int getIndex(Spinner spinner, User item)
    {
        // Matches by id, as two users may share a name. Returns 0, the first entry, when nothing
        // matches or the spinner is empty.
        for (int i = 0; i < spinner.getCount(); i++)
        {
            // With users of ids 4, 7 and 9 in the spinner and a profile user of id 7, the loop
            // returns 1.
            if (((User) spinner.getItemAtPosition(i)).getId() == item.getId())
                return i;
        }
        return 0;
    }

    /**
     * Same rule as getIndex, using the UserType id.
     */
    private int getIndex2(Spinner spinner, UserType item)
    {
        for (int i = 0; i < spinner.getCount(); i++)
        {
            if (((UserType) spinner.getItemAtPosition(i)).getId() == item.getId())
                return i;
        }
        return 0;
    }

    //validateForm
    private boolean validaDados()
    {
        //valida se em branco
        if (id == null)
        {
            // Checks run in the order user, user type, date; only the first missing value is
            // reported, and a false result leaves the form open.
            Toast.makeText(this, "Preencha o User do Profile.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (id2 == null)
        {
            Toast.makeText(this, "Preencha o UserType do Profile.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (editTextDate.getText().toString().isEmpty())
        {
            Toast.makeText(this, "Preencha a Data do Profile.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    private void confirmDeleteProfile(final String user, final String userType)
    {
        // Asks for confirmation first; "Não" closes the dialog and does nothing else.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The ids are parsed back to integers for the call, and the lambda receives the
                // service's reply text.
                WebService_Profile.delete(Integer.valueOf(user),Integer.valueOf(userType),ProfileEditActivity.this, response -> {
                    // The response is classified by prefix, and "DBMS OK" returns to the list.
                    if (response.startsWith("DBMS OK"))
                    {
                        Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                        startActivity(intent);
                        finishAffinity();
                    }
                    else
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileEditActivity.this);
                        builder.setCancelable(false);
                        // A reply that starts with neither prefix gets no title. The dialog cannot
                        // be cancelled, so "fechar" is the only way out, and it also returns to
                        // the list.
                        if (response.startsWith("DBMS ERRO")) builder.setTitle("ERRO");
                        if (response.startsWith("DBMS VIR")) builder.setTitle("INFO");
                        builder.setMessage(response);
                        builder.setPositiveButton("fechar", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Intent intent = new Intent(ProfileEditActivity.this, ProfileListActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
            }
        });
        builder.create().show();
    }
}
