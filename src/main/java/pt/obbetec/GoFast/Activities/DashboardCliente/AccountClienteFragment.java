/*
 * Lets the logged-in client view and edit their own account. On creation it fetches the user by
 * the id in Settings.UserLogin on a background task, fills the form through showUser and dismisses
 * the progress dialog that fetch opened. The save button runs validaDados, then builds a new User
 * from the form fields plus the rating and picture of the loaded User, sends it through
 * WebService_User.update and refreshes the navigation header. If a picture was picked in
 * onActivityResult, the update waits until the image is uploaded to Firebase Storage and its
 * download URL is known; otherwise onPostExecute sends it at once. The fields User, imageUri and
 * loading carry state between these steps.
 */
package pt.obbetec.GoFast.Activities.DashboardCliente;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.FragmentAccountClienteBinding;

public class AccountClienteFragment extends Fragment {

    /**
     * Set in onCreateView and set to null in onDestroyView; every call to binding.getRoot() in
     * this class needs the view to still exist.
     */
    private FragmentAccountClienteBinding binding;
    /**
     * textViewName, textViewEmail and imageViewUser are found in the NavigationView header of the
     * host activity, not in this fragment's layout, so a save also updates the drawer header.
     */
    private TextView textViewName;
    private TextView nameEstafeta;
    private TextView textViewEmail;
    private ImageView imageViewUser;
    private TextInputEditText usernameEdit;
    private TextInputEditText emailEdit;
    private TextInputEditText passwordEdit;
    private TextInputEditText nameEdit;
    private RadioButton radioButton;
    private RadioButton radioButton2;
    private TextInputEditText dataEdit;
    private TextInputEditText moradaEdit;
    private TextInputEditText nifEdit;
    private TextInputEditText zipcodeEdit;
    private ImageView profile_image;
    /**
     * Holds the user last loaded by GetUser and stays null until that task finishes. Where a value
     * is expected, the name User means this field; where a type is expected, it means the class.
     * So User.getRating() in the save handler reads this field.
     */
    private User User = null;
    /**
     * The logged-in user's id as text; it is parsed back to an int when a User is built on save.
     */
    private String id;
    /**
     * Opened in GetUser.onPreExecute and dismissed as the last step of showUser.
     */
    ProgressDialog loading;

    /**
     * Set by onActivityResult when a picture is chosen. While it is non-null, a save uploads the
     * picture before sending the update. Nothing clears it after a save.
     */
    private  Uri imageUri;
    /**
     * Request code that ties the picker started in openImage to the result checked in
     * onActivityResult.
     */
    private static final int IMAGE_REQUEST = 2;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentAccountClienteBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // The header is looked up through the host activity, so this fragment needs an activity
        // whose layout contains nav_view.
        View headerView = ((NavigationView) getActivity().findViewById(R.id.nav_view)).getHeaderView(0);
        textViewName = headerView.findViewById(R.id.textViewDashboardNameCliente);
        textViewEmail = headerView.findViewById(R.id.textViewDashboardEmailCliente);
        imageViewUser = headerView.findViewById(R.id.imageViewDashboardUserCliente);
        usernameEdit = root.findViewById(R.id.usernameEdit);
        emailEdit = root.findViewById(R.id.emailEdit);
        passwordEdit = root.findViewById(R.id.passwordEdit);
        nameEdit = root.findViewById(R.id.nameEdit);
        nameEstafeta = root.findViewById(R.id.nameEstafeta);
        radioButton = root.findViewById(R.id.radioButton);
        radioButton2 = root.findViewById(R.id.radioButton2);
        dataEdit = root.findViewById(R.id.dataEdit);
        moradaEdit = root.findViewById(R.id.moradaEdit);
        nifEdit = root.findViewById(R.id.nifEdit);
        zipcodeEdit = root.findViewById(R.id.zipcodeEdit);
        profile_image = root.findViewById(R.id.profile_image);
        new ProgressDialog(binding.getRoot().getContext());

        final Button buttonAction = root.findViewById(R.id.buttonAction);

        id = String.valueOf(Settings.UserLogin.getId());
        Log.i("LOG:","UserEdit - onCreate() - case Uptdate - ID: " + id);

        buttonAction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The button is disabled for the checks below and re-enabled at the end of
                // onClick, which is reached right after the background task has been started.
                buttonAction.setEnabled(false);
                //  primeiro valida os dados que o utilizador colocou no formulario, só depois deve inserir/actualizar dados
                if (validaDados()) {
                    // If parsing fails, the error is only logged and localDate stays null, so the
                    // User is built with a null birth date. The picker writes unpadded text such
                    // as 2001-3-7. SimpleDateFormat ignores pattern letter counts when parsing
                    // numbers between separators, so that text still parses as 7 March 2001.
                    Date data = new Date();
                    LocalDate localDate = null;
                    try {
                        data = new SimpleDateFormat("yyyy-MM-dd").parse(dataEdit.getText().toString());
                        localDate = data.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                    } catch (Exception e) {
                        Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                    }
                    // The gender argument 0 is replaced by setGender below. The postcode keeps
                    // only its digits: validaDados guarantees the dddd-ddd form, so 1234-567
                    // becomes substring(0,4) "1234" plus substring(5,8) "567", which is the int
                    // 1234567. Rating and picture come from the field User, so GetUser must have
                    // finished before this runs.
                    User UserTemp = new User(Integer.parseInt(id), usernameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(),
                            passwordEdit.getText().toString().trim(), nameEdit.getText().toString().trim(), 0, localDate, moradaEdit.getText().toString().trim(),
                            Integer.parseInt(zipcodeEdit.getText().toString().substring(0, 4) + zipcodeEdit.getText().toString().substring(5, 8)),
                            Long.parseLong(nifEdit.getText().toString().trim()), User.getRating(), User.getProfielPicture());

                    // Gender is 1 when radioButton is checked and 0 otherwise, the same mapping
                    // that showUser reads back.
                    if (radioButton.isChecked()) {
                        UserTemp.setGender(1);
                    } else {
                        UserTemp.setGender(0);
                    }
                    // Exactly one of two places calls WebService_User.update per save: the
                    // download-URL callback when imageUri is set, or onPostExecute when it is not.
                    class MyAsyncTask extends AsyncTask<Void, Void, Void> {
                        @Override
                        protected Void doInBackground(Void... params) {
                            if (imageUri != null) {
                                // The object path is Users/<name>/<name>ImgP.<ext>. The name comes
                                // from the form, and getFileExtension takes the extension from the
                                // picked file's MIME type, so image/png gives png.
                                StorageReference fileRef = FirebaseStorage.getInstance().getReference()
                                        .child("Users")
                                        .child(nameEdit.getText().toString())
                                        .child(nameEdit.getText().toString() + "ImgP." + getFileExtension(imageUri));

                                // putFile only starts the upload and returns at once, so
                                // doInBackground ends before these listeners fire. They are added
                                // without an executor, so they run on the main thread, which lets
                                // them change the views.
                                fileRef.putFile(imageUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                        // Vou pegar o Url da imagem para gravar no User
                                        fileRef.getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Uri> urlTask) {
                                                // When the picture did not upload, the other edits are
                                                // still saved, with the old picture, and the user is told.
                                                if (task.isSuccessful() && urlTask.isSuccessful()) {
                                                    // aqui converto o URL em texto
                                                    String imageLink = urlTask.getResult().toString();
                                                    UserTemp.setProfielPicture(imageLink);
                                                    Log.d("DownloadUrl", imageLink);
                                                } else {
                                                    Toast.makeText(getActivity(), "Erro ao guardar a imagem!", Toast.LENGTH_SHORT).show();
                                                }

                                                WebService_User.update(UserTemp,getActivity());
                                                // The header is refreshed from the local UserTemp
                                                // right after the update call, not from any reply by
                                                // the server.
                                                textViewName.setText(UserTemp.getName());
                                                textViewEmail.setText(UserTemp.getEmail());
                                                Picasso.get().load(UserTemp.getProfielPicture()).into(imageViewUser);
                                            }
                                        });
                                    }
                                });
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            // With no picked image, doInBackground did nothing, so the update is
                            // sent here on the main thread once the task ends.
                            if (imageUri == null) {
                                WebService_User.update(UserTemp,getActivity());
                                textViewName.setText(UserTemp.getName());
                                textViewEmail.setText(UserTemp.getEmail());
                                Picasso.get().load(UserTemp.getProfielPicture()).into(imageViewUser);
                            }
                        }
                    }
                    new MyAsyncTask().execute();
                }
                buttonAction.setEnabled(true);
            }
        });
        // Tapping the picture opens the picker. The chosen image is previewed at once but only
        // uploaded on the next save.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage();
            }
        });

        Log.i("LOG:","UserEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
        // Loads the logged-in user off the main thread. The dialog opened in onPreExecute cannot
        // be cancelled and blocks the screen until showUser dismisses it.
        class GetUser extends AsyncTask<Void, Void, User> {
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...",false,false);
            }
            @Override
            protected User doInBackground(Void... voids) {
                return WebService_User.get(Settings.UserLogin.getId());
            }
            @Override
            protected void onPostExecute(User user) {
                User = user;
                showUser(User);
            }
        }
        new GetUser().execute();
        dataEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                datePickerDialog = new DatePickerDialog(binding.getRoot().getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1. For example, 7 March
                                // 2001 arrives as (2001, 2, 7) and is written as 2001-3-7, with no
                                // zero padding.
                                dataEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                            }
                        }, year, month, day);
                datePickerDialog.show();
            }
        });
        return root;
    }
    private DatePickerDialog datePickerDialog;

    /**
     * Copies each field of the loaded user into the form. It must run after GetUser.onPreExecute,
     * because its last step dismisses loading. String.valueOf turns a null value into the text
     * "null".
     */
    private void showUser(User User) {
        usernameEdit.setText(String.valueOf(User.getUsername()));
        emailEdit.setText(String.valueOf(User.getEmail()));
        passwordEdit.setText(String.valueOf(User.getPassword()));
        nameEdit.setText(String.valueOf(User.getName()));
        nameEstafeta.setText(String.valueOf(User.getName()));
        // Only gender 1 checks radioButton; any other value checks radioButton2.
        if (User.getGender() == 1) {
            radioButton.setChecked(true);
            radioButton2.setChecked(false);
        } else {
            radioButton2.setChecked(true);
            radioButton.setChecked(false);
        }
        dataEdit.setText(String.valueOf(User.getBornDate()));
        moradaEdit.setText(String.valueOf(User.getAddress()));
        nifEdit.setText(String.valueOf(User.getNif()));
        Picasso.get().load(User.getProfielPicture()).into(profile_image);
        profile_image.setMaxWidth(100);
        profile_image.setMaxHeight(100);
        // The plain digits are set first and then replaced by the dddd-ddd form, so 1234567
        // becomes 1234-567. With fewer than seven digits, such as 0, substring throws and the
        // field shows 0000-000 instead.
        zipcodeEdit.setText(String.valueOf(User.getZipcode()));
        try {
            zipcodeEdit.setText(String.valueOf(User.getZipcode()).substring(0, 4) + "-" + String.valueOf(User.getZipcode()).substring(4, 7));
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            zipcodeEdit.setText("0000-000");
        }
        loading.dismiss();
    }
    /**
     * Checks the fields in form order and stops at the first problem, showing one toast and
     * returning false. It returns true only when every check passes. Values are tested untrimmed,
     * so a field holding only spaces counts as filled.
     */
    private boolean validaDados()
    {
        //Verifica se o utilizador colocou o Utilizador
        if (usernameEdit.getText().toString().isEmpty())
        {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Username do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        //Verifica se colocou o Nome com o devido preenchimento
        if (nameEdit.getText().toString().isEmpty())
        {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Nome do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        //Verifica se colocou o email
        if (emailEdit.getText().toString().isEmpty())
        {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Email do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        ////Verifica se colocou a PassWord do Utilizador
        if (passwordEdit.getText().toString().isEmpty())
        {
            Toast.makeText(binding.getRoot().getContext(), "Preencha a Password do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        //Verifica se o Genero foi colocado corretamente
        if (!radioButton.isChecked() && !radioButton2.isChecked())
        {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Genero do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(radioButton.isChecked() || radioButton2.isChecked()){
            //Verifica se colocou a Data de Nascimento com o devido preenchimento
            if (dataEdit.getText().toString().isEmpty())
            {
                Toast.makeText(binding.getRoot().getContext(), "Preencha a Data de Nascimento do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            //Verifica se colocou a Morada com o devido preenchimento
            if (moradaEdit.getText().toString().isEmpty())
            {
                Toast.makeText(binding.getRoot().getContext(), "Preencha a Morada do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            //Verifica se o NIF foi preenchido
            if (nifEdit.getText().toString().isEmpty())
            {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            // The NIF must have at least nine characters; longer input is not rejected here.
            if(nifEdit.getText().length() < 9){
                Toast.makeText(binding.getRoot().getContext(), "Preencha Correntamente o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            //verifica se a Zipcode está num formato correto
            Pattern zipCodePattern = Pattern.compile("\\d{4}([\\-]\\d{3})?");
            Matcher matcher = zipCodePattern.matcher(zipcodeEdit.getText().toString());
            if (!matcher.matches())
            {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Código Postal Corretamente do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (zipcodeEdit.length()<8) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Código Postal Corretamente do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * Asks the content resolver for the URI's MIME type and maps it to a file extension through
     * MimeTypeMap; for example, image/jpeg gives jpg.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver contentResolver = binding.getRoot().getContext().getContentResolver();
        MimeTypeMap mime = MimeTypeMap.getSingleton();

        return mime.getExtensionFromMimeType(contentResolver.getType(uri));
    }
    private void openImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // para obrigar o sistema a Listar Galerias p'ra escolher
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Aqui ele verifica se a resposta veio da Galeria com dados, se sim ele coloca a imagem na Imagem
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image is only previewed and kept in imageUri here; nothing is uploaded until
        // the save button is pressed.
        if (requestCode == IMAGE_REQUEST && data!=null) {
            imageUri = data.getData();

            Picasso.get().load(imageUri).into(profile_image);
            profile_image.setMaxWidth(100);
            profile_image.setMaxHeight(100);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, binding stays null until onCreateView runs again.
        binding = null;
    }
}
