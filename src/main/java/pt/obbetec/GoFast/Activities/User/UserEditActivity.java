/*
 * Shows a form that creates a user, or edits and deletes one, and picks the mode from the
 * "SQL_DML" intent extra in onCreate. In insert mode the form starts empty with a default picture.
 * In update/delete mode the "ID" extra is fetched through WebService_User.get on a background
 * task, and showUser fills the fields. On submit, validaDados checks the fields and a User is
 * built from them. A local AsyncTask then either uploads a picked picture to Firebase Storage
 * first or calls the web service directly, and then opens UserListActivity. The picked image URI,
 * the loaded User and the progress dialog are fields that these callbacks share.
 */
package pt.obbetec.GoFast.Activities.User;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.R;

public class UserEditActivity extends AppCompatActivity {
    // Variaveis
    private String id;
    /**
     * Created in GetUser.onPreExecute and dismissed at the end of showUser, so it exists only in
     * update/delete mode.
     */
    ProgressDialog loading;
    /**
     * Record returned by the GET call. The update handler reads its picture URL from here, so it
     * stays null in insert mode and until GetUser finishes.
     */
    private User User = null;

    // Definicao de widgets da Activity
    private EditText editTextUserName;
    private EditText editTextTextEmailAddress;
    private EditText editTextTextPassword;
    private EditText editTextName;
    private RadioButton radioButton;
    private RadioButton radioButton2;
    private EditText editTextDate;
    private EditText editTextMorada;
    private EditText editTextNif;
    private EditText editTextZipCode;
    /**
     * Second part of the postal code: validaDados requires 3 characters here and 4 in
     * editTextZipCode, and the save handlers join both into one integer.
     */
    private EditText editTextZipCode1;
    /**
     * Optional field: when it is empty, setRating is skipped and the rating keeps whatever the
     * User constructor gave it.
     */
    private EditText editTextRating;
    private ImageView imageView;

    /**
     * Replaced by a new dialog each time the date field is tapped.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int IMAGE_REQUEST = 2;
    /**
     * Null until an image is picked. Each submit handler branches on it: when set, it uploads
     * first and saves afterwards; when null, it saves straight away.
     */
    private Uri imageUri;

    // Sem o envio da imagem ou o seu endereço o User não é guardado: avisa e fica no formulário
    private final OnFailureListener imageFailure = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            Toast.makeText(UserEditActivity.this, "Erro ao enviar a Imagem do User.", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);

        // The up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editTextUserName = findViewById(R.id.editTextUserName);
        editTextTextEmailAddress = findViewById(R.id.editTextTextEmailAddress);
        editTextTextPassword = findViewById(R.id.editTextTextPassword);
        editTextName = findViewById(R.id.editTextName);
        radioButton = findViewById(R.id.radioButton);
        radioButton2 = findViewById(R.id.radioButton2);
        editTextDate = findViewById(R.id.editTextDate);
        editTextMorada = findViewById(R.id.editTextMorada);
        editTextNif = findViewById(R.id.editTextNif);
        editTextZipCode = findViewById(R.id.editTextZipCode);
        editTextZipCode1 = findViewById(R.id.editTextZipCode1);
        editTextRating = findViewById(R.id.editTextRating);
        imageView = findViewById(R.id.imageView2);
        TextView textView = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        Button button6 = findViewById(R.id.button6);
        FloatingActionButton buttonDelete = findViewById(R.id.buttonDelete);

        // Obter DML, Parametro da chamada desta activity
        Intent informacaoRecebida = getIntent();
        // The caller must supply this extra, because switching on a null String throws
        // NullPointerException. Any value other than the three cases leaves only the date listener
        // wired.
        String senderDML = informacaoRecebida.getStringExtra("SQL_DML");
        switch (senderDML) {
            case "SQL_INSERT":

                //Inserir a Imagem Padrao
                Picasso.get().load("https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/defaulUserImg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN").into(imageView);

                // ClickListener do button Inserir
                // Quando existe o click no button:

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is built or sent unless every required field passes. The first
                        // missing field is reported as a toast and the form stays open.
                        if (validaDados()){
                            Date date = new Date();
                            LocalDate localDate = null;
                            try {
                                // The picker writes dates like 2000-3-5, and SimpleDateFormat
                                // still parses an unpadded month and day. If parsing fails, the
                                // exception is only logged and localDate stays null, so the User
                                // is sent without a birth date.
                                date = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString());
                                localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }
                            // Input data

                            User UserTemp = new User(-1, editTextUserName.getText().toString().trim(), editTextTextEmailAddress.getText().toString().trim(),
                                    editTextTextPassword.getText().toString().trim(), editTextName.getText().toString().trim(), 0, localDate, editTextMorada.getText().toString().trim(),
                                    Integer.parseInt(editTextZipCode.getText().toString() + editTextZipCode1.getText().toString()), Long.parseLong(editTextNif.getText().toString()), "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/defaulUserImg.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");


                            // The constructor above uses id -1 and joins both zip fields into one
                            // integer, so 4000 and 123 give 4000123, which showUser splits again.
                            // A non-empty rating must parse as a double.
                            if (!editTextRating.getText().toString().isEmpty()) {
                                UserTemp.setRating(Double.parseDouble(editTextRating.getText().toString()));
                            }
                            // Gender code 1 means radioButton and 0 means the other choice;
                            // showUser maps the stored value back the same way.
                            if (radioButton.isChecked()) {
                                UserTemp.setGender(1);
                            } else {
                                UserTemp.setGender(0);
                            }
                            // Fim input data

                            class MyAsyncTask extends AsyncTask<Void, Void, Void> {

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // doInBackground only starts the upload. putFile runs
                                    // asynchronously and its listeners fire later on the main
                                    // thread, so this method returns at once and onPostExecute
                                    // runs before the upload ends. That is why onPostExecute acts
                                    // only when no image was picked.
                                    if (imageUri != null) {

                                        // The object path is
                                        // Users/<username>/<username>ImgP.<ext>. For example,
                                        // username ana with a JPEG gives Users/ana/anaImgP.jpg, so
                                        // a later upload under the same username writes to the
                                        // same object.
                                        final StorageReference fileRef = FirebaseStorage.getInstance().getReference().child("Users").
                                                child(editTextUserName.getText().toString()).child(editTextUserName.getText().toString() + "ImgP." + getFileExtension(imageUri));
                                        fileRef.putFile(imageUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                // A failed upload goes to imageFailure, and
                                                // returning here skips the download-URL step, so no
                                                // user is saved.
                                                if (!task.isSuccessful()) {
                                                    imageFailure.onFailure(task.getException());
                                                    return;
                                                }

                                                // The picture stored on the user is the public
                                                // download URL rather than the storage path. The web
                                                // service is called only after that URL arrives.
                                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                    @Override
                                                    public void onSuccess(Uri downloadUri) {
                                                        String downloadUrl = downloadUri.toString();
                                                        UserTemp.setProfielPicture(downloadUrl);
                                                        Log.d("DownloadUrl", downloadUrl);
                                                        // chamada do servico Web e da thread secundaria

                                                        WebService_User.add(UserTemp, UserEditActivity.this);

                                                        // Redirecionamento para a lista
                                                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                                                        // Fim da activity atual, fim desta tarefa
                                                        finishAffinity();
                                                    }
                                                }).addOnFailureListener(imageFailure);
                                            }
                                        });
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    // With no picked image, the default URL given to the
                                    // constructor stays and the user is sent at once.
                                    // finishAffinity then closes this activity and those beneath
                                    // it with the same affinity, leaving the newly started list on
                                    // top.
                                    if (imageUri == null) {
                                        // Invocar o servico Web para a insercao dos dados.
                                        WebService_User.add(UserTemp, UserEditActivity.this);

                                        // Redirecionamento para a lista
                                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                                        // Fim da activity atual, fim desta tarefa
                                        finishAffinity();
                                    }
                                }
                            }

                            // A new task object is made on each click, because an AsyncTask
                            // instance can be executed only once.
                            MyAsyncTask asyncTask = new MyAsyncTask();
                            asyncTask.execute();


                        }
                    }
                });

                // Opens the system image picker; the chosen image is only previewed until the next
                // save.
                button6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage();
                    }
                });
                // Apresentar o titulo corrente da activity
                textView.setText("Inserir Utilizador");
                // Apresentar o nome do button na invocacao correta da activity.
                buttonAction.setText("Inserir");

                // Cancel opens the list without finishing this activity, unlike the save paths,
                // which call finishAffinity.
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Redirecionamento para a lista
                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                    }
                });
                Log.i("LOG:", "Edicao_User - onCreate() COMPLETA - SQL_INSERT ");
                break;
            // Delete and update share one setup: the form is loaded from the server, and both the
            // edit button and the delete button are wired.
            case "SQL_DELETE":
            case "SQL_UPDATE":
                // Kept as a String and parsed with Integer.parseInt each time it is needed, for
                // the fetch and for the update.
                this.id = informacaoRecebida.getStringExtra("ID");
                Log.i("LOG:", "UserEdit - onCreate() - case Uptdate - ID: " + this.id);
                textView.setText("Editar Utilizador");
                // Apresentar o nome do button na invocacao correta da activity.
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {

                            // The date is parsed the same way as on insert; a failed parse leaves
                            // localDate null.
                            Date date = new Date();
                            LocalDate localDate = null;
                            try {
                                date = new SimpleDateFormat("yyyy-MM-dd").parse(editTextDate.getText().toString());
                                localDate = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }
                            // Input data

                            User UserTemp = new User(Integer.parseInt(id), editTextUserName.getText().toString().trim(), editTextTextEmailAddress.getText().toString().trim(),
                                    editTextTextPassword.getText().toString().trim(), editTextName.getText().toString().trim(), 0, localDate, editTextMorada.getText().toString().trim(),
                                    Integer.parseInt(editTextZipCode.getText().toString() + editTextZipCode1.getText().toString()), Long.parseLong(editTextNif.getText().toString().trim()), User.getProfielPicture());

                            // Unlike insert, the constructor above takes its id from the extra and
                            // keeps the loaded User's picture URL, so an unchanged picture is
                            // preserved. This needs GetUser to have finished and set the User
                            // field.
                            if (!editTextRating.getText().toString().isEmpty()) {
                                UserTemp.setRating(Double.parseDouble(editTextRating.getText().toString()));
                            }
                            if (radioButton.isChecked()) {
                                UserTemp.setGender(1);
                            } else {
                                UserTemp.setGender(0);
                            }

                            class MyAsyncTask extends AsyncTask<Void, Void, Void> {

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    // Same upload-then-save sequence as insert, but it ends in
                                    // WebService_User.update. A picked image replaces the stored
                                    // URL only after its download URL is obtained.
                                    if (imageUri != null) {
                                        final StorageReference fileRef = FirebaseStorage.getInstance().getReference().child("Users").
                                                child(editTextUserName.getText().toString()).child(editTextUserName.getText().toString() + "ImgP." + getFileExtension(imageUri));
                                        fileRef.putFile(imageUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                if (!task.isSuccessful()) {
                                                    imageFailure.onFailure(task.getException());
                                                    return;
                                                }

                                                fileRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                    @Override
                                                    public void onSuccess(Uri downloadUri) {
                                                        String downloadUrl = downloadUri.toString();
                                                        UserTemp.setProfielPicture(downloadUrl);
                                                        Log.d("DownloadUrl", downloadUrl);
                                                        // chamada do servico Web e da thread secundaria

                                                        WebService_User.update(UserTemp, UserEditActivity.this);

                                                        // Redirecionamento para a lista
                                                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                                                        // Fim da activity atual, fim desta tarefa
                                                        finishAffinity();
                                                    }
                                                }).addOnFailureListener(imageFailure);
                                            }
                                        });
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    // No new image: the record is updated with the picture URL
                                    // copied from the loaded User.
                                    if (imageUri == null) {
                                        // Invocar o servico Web para a atualizacao dos dados.
                                        WebService_User.update(UserTemp, UserEditActivity.this);
                                        // Redirecionamento para a lista
                                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                                        // Fim da activity atual, fim desta tarefa
                                        finishAffinity();
                                    }
                                }
                            }

                            MyAsyncTask asyncTask = new MyAsyncTask();
                            asyncTask.execute();


                        }
                    }
                });
                button6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImage();
                    }
                });

                // Deletion goes through a confirmation dialog before any server call.
                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDeleteUser(String.valueOf(id));
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Redirecionamento para a lista
                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                    }
                });

                Log.i("LOG:", "UserEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + this.id);

                // Invocar o servico Web para obtencao dos dados iniciais para este painel.
                class GetUser extends AsyncTask<Void, Void, User> {
                    /**
                     * Shows a non-cancelable progress dialog before the fetch. showUser dismisses
                     * it, so it stays up until the data is on screen.
                     */
                    @Override
                    protected void onPreExecute() {
                        // Apresentar a messageBox de loading da Aplicação
                        loading = ProgressDialog.show(UserEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    // ---- Receção e tratamento da resposta -----------------------------------------
                    @Override
                    protected User doInBackground(Void... voids) {
                        // The GET call returns the record directly, so it must run here off the
                        // main thread. A non-numeric ID extra makes parseInt throw.
                        User UserResponse = null;
                        // Chamada do Webservice Get
                        UserResponse = WebService_User.get(Integer.parseInt(id));
                        return UserResponse;
                    }

                    @Override
                    protected void onPostExecute(User response) {
                        // The record is stored in the field before display so that the edit
                        // handler can reuse its picture URL. showUser expects a non-null response.
                        User = response;

                        UserEditActivity.this.showUser(User);
                    }
                }

                // Creating object for AsyncTask class and Executing in background
                GetUser getUser = new GetUser();
                getUser.execute();
                // Fim chamada da webservice

                break;
        }

        // The date field is wired in every mode; tapping it opens a picker instead of relying on
        // typed input.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the date already in the field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(UserEditActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1, and no zero
                                // padding is added. For example, 5 March 2000 becomes 2000-3-5,
                                // which the save handlers parse back with yyyy-MM-dd.
                                editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate only closes this screen; other items go to the default
        // handling.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Looks up the content URI's MIME type and maps it to a file extension through the platform
     * table, so image/png gives png. The result names the uploaded object.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cR = getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(cR.getType(uri));
    }

    private void openImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sem dados quando a escolha da imagem e cancelada
        if (requestCode == IMAGE_REQUEST && data != null) {
            // Only the URI is kept, and the file is read when a save starts, so picking another
            // image before saving replaces the choice.
            imageUri = data.getData();

            Picasso.get().load(imageUri).into(imageView);
            // Limits the preview to 194 px each way, the same limits showUser uses.
            imageView.setMaxWidth(194);
            imageView.setMaxHeight(194);
        }

    }

    /**
     * Copies a fetched user into every form field and then closes the loading dialog, so the
     * dialog stays visible while the fields are filled.
     */
    private void showUser(User User) {
        editTextUserName.setText(String.valueOf(User.getUsername()));
        editTextTextEmailAddress.setText(String.valueOf(User.getEmail()));
        editTextTextPassword.setText(String.valueOf(User.getPassword()));
        editTextName.setText(String.valueOf(User.getName()));

        // Gender 1 checks radioButton; any other value checks radioButton2. Exactly one stays
        // checked, which validaDados requires.
        if (User.getGender() == 1) {
            radioButton.setChecked(true);
            radioButton2.setChecked(false);
        } else {
            radioButton2.setChecked(true);
            radioButton.setChecked(false);
        }
        // The stored date is shown as its String.valueOf text; the save handlers parse this field
        // back with the yyyy-MM-dd pattern.
        editTextDate.setText(String.valueOf(User.getBornDate()));
        editTextMorada.setText(String.valueOf(User.getAddress()));
        editTextNif.setText(String.valueOf(User.getNif()));
        editTextRating.setText(String.valueOf(User.getRating()));
        Picasso.get().load(User.getProfielPicture()).into(imageView);
        imageView.setMaxWidth(194);
        imageView.setMaxHeight(194);
        // Splits the seven-digit postal code back into 4 + 3 digits, so 4000123 becomes 4000 and
        // 123. Fewer than seven digits makes substring throw.
        String zipCode = String.valueOf(User.getZipcode());
        String ZipCode, ZipCode1;
        ZipCode = zipCode.substring(0, 4);
        ZipCode1 = zipCode.substring(4, 7);
        editTextZipCode.setText(ZipCode);
        editTextZipCode1.setText(ZipCode1);

        // Closes the dialog opened in GetUser.onPreExecute; this method is reached only from that
        // task.
        loading.dismiss();
    }

    /**
     * Checks fields in a fixed order and reports only the first problem as a toast, returning
     * false. True means every required field is present and long enough.
     */
    private boolean validaDados() {
        if (editTextUserName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Username do User.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editTextTextEmailAddress.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Email do User.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editTextTextPassword.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha a Password do User.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editTextName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Nome do User.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (radioButton.isChecked() || radioButton2.isChecked()) {
            if (editTextDate.getText().toString().isEmpty()) {
                Toast.makeText(this, "Preencha a Data de Nascimento do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextMorada.getText().toString().isEmpty()) {
                Toast.makeText(this, "Preencha a Morada do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextNif.getText().toString().isEmpty()) {
                Toast.makeText(this, "Preencha o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextNif.getText().length() < 9) {
                Toast.makeText(this, "Preencha Correntamente o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextZipCode.getText().toString().isEmpty()) {
                Toast.makeText(this, "Preencha o Código Postal do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextZipCode.getText().length() < 4) {
                Toast.makeText(this, "Preencha Correntamente o Código Postal do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextZipCode1.getText().toString().isEmpty()) {
                Toast.makeText(this, "Preencha Correntamente o Código Postal do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else if (editTextZipCode1.getText().length() < 3) {
                Toast.makeText(this, "Preencha Correntamente o Código Postal do User.", Toast.LENGTH_SHORT).show();
                return false;
            } else return true;
        } else {
            Toast.makeText(this, "Preencha o Genero do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Asks for confirmation. Only Sim calls the server; Não just closes the dialog.
     */
    private void confirmDeleteUser(String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");
        // The delete call takes a callback, and the response is handled there when it arrives. A
        // DBMS OK prefix opens the list and closes this task's stack of forms.
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Chamada da Webservice delete(); a resposta é processada quando chega
                WebService_User.delete(Integer.valueOf(id), UserEditActivity.this, serverResponse -> {
                    // Processar a resposta do servidor..
                    // Todas as resposta's DBMS
                    if (serverResponse.startsWith("DBMS OK")) {
                        // Redirecionamento para a lista
                        startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                        // Fim da activity atual, fim desta tarefa
                        finishAffinity();
                    } else {
                        // Any other response is shown as its full text in a dialog that cannot be
                        // cancelled. The title is ERRO or INFO by prefix and stays unset for any
                        // other text, and closing the dialog still returns to the list.
                        AlertDialog.Builder builderInner = new AlertDialog.Builder(UserEditActivity.this);
                        builderInner.setCancelable(false);

                        if (serverResponse.startsWith("DBMS ERRO"))
                            builderInner.setTitle("ERRO");
                        if (serverResponse.startsWith("DBMS VIR"))
                            builderInner.setTitle("INFO");
                        builderInner.setMessage(serverResponse);
                        builderInner.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(UserEditActivity.this, UserListActivity.class));
                                // Fim da activity atual, fim desta tarefa
                                finishAffinity();
                            }
                        });
                        builderInner.create().show();
                    }
                });
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Nada...
            }
        });
        builder.create().show();
    }
}
