/*
 * Shows the logged-in user's profile in an editable form and saves the changes back through
 * WebService_User. On creation, a background GetUser task fetches the user by the logged-in id,
 * and showUser fills the form and then closes the progress dialog opened for that load. When the
 * action button is pressed, validaDados checks the fields, the form is turned into a new User, and
 * MyAsyncTask either saves it at once or first uploads a newly picked picture to Firebase Storage
 * and saves it with the download URL. After each save, the name, email and picture in the
 * navigation drawer header are refreshed. The User, imageUri and loading fields carry state
 * between these callbacks.
 */
package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import pt.obbetec.GoFast.databinding.AccountFragmentBinding;

/**
 * Fragment that holds the profile form, its date and image pickers, and the save flow.
 */
public class AccountFragment extends Fragment {

    private AccountFragmentBinding binding;

    private DatePickerDialog datePickerDialog;

    /**
     * Set only by onActivityResult when a picture is picked; while it is null, a save keeps the
     * stored picture URL and skips the upload.
     */
    private Uri imageUri;
    /**
     * Request code used to match the image picker's result in onActivityResult.
     */
    private static final int IMAGE_REQUEST = 2;

    /**
     * These three views live in the activity's drawer header, not in this fragment's layout, so a
     * save can update them as well.
     */
    private TextView textViewName, textViewEmail;
    private ImageView imageViewUser;
    private TextInputEditText emailEdit, usernameEdit, passwordEdit, nameEdit, dataEdit, moradaEdit, nifEdit, zipcodeEdit;
    private RadioButton radioButton, radioButton2;
    private TextView nameEstafeta, encomenda_label;
    private RatingBar rating_bar;
    private ImageView profile_image;

    /**
     * Opened in GetUser.onPreExecute and dismissed at the end of showUser, so showUser must only
     * run after that task has started.
     */
    ProgressDialog loading;

    /**
     * The user as last loaded from the web service; the save reuses its rating and picture URL, so
     * it needs GetUser to have finished.
     */
    private User User = null;
    /**
     * The logged-in user's id kept as text; the save parses it back to an int for the new User.
     */
    private String id;


    /**
     * Binds the views, wires the save, image and date listeners, and starts loading the user; all
     * of this runs again each time the view is created.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View root;

        binding = AccountFragmentBinding.inflate(inflater, container, false);

        root = binding.getRoot();

        // Retrieve the header view of the navigation drawer

        NavigationView navigationView = getActivity().findViewById(R.id.nav_view);
        // Index 0 is the drawer's first header view, where the name, email and picture views are
        // found.
        View headerView = navigationView.getHeaderView(0);

        textViewName = headerView.findViewById(R.id.textViewDashboardName);
        textViewEmail = headerView.findViewById(R.id.textViewDashboardEmail);
        imageViewUser = headerView.findViewById(R.id.imageViewDashboardUser);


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
        rating_bar = root.findViewById(R.id.rating_bar);
        encomenda_label = root.findViewById(R.id.encomenda_label);
        profile_image = root.findViewById(R.id.profile_image);

        new ProgressDialog(binding.getRoot().getContext());

        Button buttonAction = root.findViewById(R.id.buttonAction);
        // Id do utilizador com sessão iniciada
            id = String.valueOf(Settings.UserLogin.getId());
            Log.i("LOG:", "UserEdit - onCreate() - case Uptdate - ID: " + id);

        // Listener (events) nos botões
        buttonAction.setOnClickListener(
                new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(View v) {

                        // The button is disabled only while this handler runs and is turned back
                        // on at its end.
                        buttonAction.setEnabled(false);

                        // Nothing is built or sent unless every field passes; validaDados shows
                        // its own message for the first field that fails.
                        if (validaDados()) {
                            LocalDate date = null;
                            // Fazer conversao duma data do tipo String para o tipo LocalDate (SQLServer)  - Inicio
                            Date passaData = new Date();
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                // The picker writes dates without zero padding, such as
                                // "2001-3-7", and this pattern still reads them, since a numeric
                                // field of "MM" or "dd" also accepts one digit.
                                passaData = simpleDateFormat.parse(dataEdit.getText().toString());
                                // Converts the parsed Date to a LocalDate in the device's time
                                // zone, so the calendar day typed in is the one kept.
                                date = passaData.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                            } catch (Exception e) {
                                // On a parse failure, date stays null and the user is still built
                                // and saved with a null birth date.
                                Log.i("LOG:", "Edicao_Matricula Insert - Formatação da data: " + e.getMessage());
                            }
                            // Fazer conversao duma data do tipo String para o tipo LocalDate (SQLServer)  - Fim

                            User UserTemp = new User(Integer.parseInt(id), usernameEdit.getText().toString().trim(), emailEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(),
                                    nameEdit.getText().toString().trim(), 0, date, moradaEdit.getText().toString().trim(), Integer.parseInt(zipcodeEdit.getText().toString().substring(0, 4) + zipcodeEdit.getText().toString().substring(5, 8)), Long.parseLong(nifEdit.getText().toString().trim()), User.getRating(), User.getProfielPicture());

                            // The postal code passed above drops the hyphen: "4700-123" becomes
                            // "4700" + "123", the int 4700123. validaDados has already made sure
                            // the text has this shape. Gender is then 1 for the first radio button
                            // and 0 otherwise.
                            if (radioButton.isChecked()) {
                                UserTemp.setGender(1);
                            } else {
                                UserTemp.setGender(0);
                            }

                            // Holds the save steps; when a new picture is picked, the actual save
                            // is done from Firebase callbacks instead of onPostExecute.
                            class MyAsyncTask extends AsyncTask<Void, Void, Void> {

                                // Chamar ao servidor web (Android Studio Tasks)

                                @Override
                                protected Void doInBackground(Void... strings) {

                                    // With a picture picked, the upload is only started here; the
                                    // update happens later, in the download URL callback.
                                    if(imageUri != null ) {
                                        // The picture is stored under
                                        // Users/<name>/<name>ImgP.<extension>, so a later upload
                                        // with the same name is written to the same path.
                                        final StorageReference fileRef = FirebaseStorage.getInstance().getReference().child("Users").child(nameEdit.getText().toString()).child(nameEdit.getText().toString() + "ImgP." + getFileExtension(imageUri));
                                        fileRef.putFile(imageUri).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                // The download URL is requested whether the upload
                                                // succeeded or not; both results are checked
                                                // together below.
                                                fileRef.getDownloadUrl().addOnCompleteListener(new OnCompleteListener<Uri>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<Uri> urlTask) {
                                                        // When the picture did not upload, the other
                                                        // edits are still saved, with the old picture,
                                                        // and the user is told.
                                                        if (task.isSuccessful() && urlTask.isSuccessful()) {
                                                            // The public URL from Firebase replaces the old
                                                            // picture URL in the user that is about to be saved.
                                                            String downloadUrl = urlTask.getResult().toString();
                                                            UserTemp.setProfielPicture(downloadUrl);
                                                            Log.d("DownloadUrl",downloadUrl);
                                                        } else {
                                                            Toast.makeText(getActivity(), "Erro ao guardar a imagem!", Toast.LENGTH_SHORT).show();
                                                        }


                                                        // This runs in a completion listener, which by
                                                        // default is called on the main thread, so the
                                                        // header views can be set right after.
                                                        WebService_User.update(UserTemp, getActivity());

                                                        textViewName.setText(UserTemp.getName());
                                                        textViewEmail.setText(UserTemp.getEmail());
                                                        Picasso.get().load(UserTemp.getProfielPicture()).into(imageViewUser);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    // Returns before the upload finishes, because putFile only
                                    // starts an asynchronous task.
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void Void) {

                                    //Check if we arent waiting for image (if we are our user wont be downloaded yet)
                                    if(imageUri == null) {
                                        // With no new picture, the save and header refresh happen
                                        // here on the main thread, using the picture URL already
                                        // loaded.
                                        WebService_User.update(UserTemp, getActivity());
                                        textViewName.setText(UserTemp.getName());
                                        textViewEmail.setText(UserTemp.getEmail());
                                        Picasso.get().load(UserTemp.getProfielPicture()).into(imageViewUser);
                                    }

                                }
                            }

                            // A new task instance is made for each press, because an AsyncTask can
                            // only be executed once.
                            MyAsyncTask saveUser = new MyAsyncTask();
                            saveUser.execute();
                        }
                        buttonAction.setEnabled(true);
                    }
                }
        );


        profile_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openImage();
                    }
                }
        );
        // Fim -  Listener (events) nos botões


        // ********************* - Métodos - ************************************


        // --- async task (background thread) - GET by ID
        Log.i("LOG:", "UserEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);
        // Fetches the user off the main thread while a blocking, non-cancelable progress dialog
        // stays on screen.
        class GetUser extends AsyncTask<Void, Void, User> {

            @Override
            protected void onPreExecute() {

                // this method will be running on UI thread

                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);

            }

            @Override
            protected User doInBackground(Void... voids) {
                // Reads the id from Settings.UserLogin directly rather than from the id field,
                // though both hold the same user's id.
                User user = WebService_User.get(Settings.UserLogin.getId()); //getting User by ID from de WebServices
                return user;
            }

            @Override
            protected void onPostExecute(User user) {

                // Here and in the save, User refers to the field rather than the class, since Java
                // picks a variable over a type of the same name.
                User = user;
                showUser(User);// chamar o método para atualizar os txts

            }
        }

        // Started once per onCreateView, after the listeners are set, so the form starts empty and
        // is filled when the fetch returns.
        GetUser getUser = new GetUser();
        getUser.execute();
        // --- End - async task (background thread) - GET by ID

        dataEdit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The picker opens on today's date, not on the date already in the field.
                        final Calendar cldr = Calendar.getInstance();
                        int dia = cldr.get(Calendar.DAY_OF_MONTH);
                        int mes = cldr.get(Calendar.MONTH);
                        int ano = cldr.get(Calendar.YEAR);
                        datePickerDialog = new DatePickerDialog(binding.getRoot().getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // DatePicker months run from 0, hence the + 1: picking March 7,
                                // 2001 writes "2001-3-7".
                                dataEdit.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                            }
                        }, ano, mes, dia);
                        datePickerDialog.show();
                    }
                }
        );

        // ********************* - Métodos - ************************************

        return root;
    }

    /**
     * Copies each user field into the form and the rating bar, loads the picture, and finally
     * closes the progress dialog.
     */
    private void showUser(User User) {
        usernameEdit.setText(String.valueOf(User.getUsername()));
        emailEdit.setText(String.valueOf(User.getEmail()));
        passwordEdit.setText(String.valueOf(User.getPassword()));
        nameEdit.setText(String.valueOf(User.getName()));
        nameEstafeta.setText(String.valueOf(User.getName()));
        // The same gender code as the save: 1 checks the first radio button, any other value
        // checks the second.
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
        // The rating goes through its text form to reach the float the RatingBar needs.
        rating_bar.setRating(Float.parseFloat(String.valueOf(User.getRating())));
        // The delivery count label comes from Settings, not from the loaded user.
        encomenda_label.setText(Settings.UserEntregues);
        Picasso.get().load(User.getProfielPicture()).into(profile_image);
        profile_image.setMaxWidth(100);
        profile_image.setMaxHeight(100);
        zipcodeEdit.setText(String.valueOf(User.getZipcode()));
        // Puts back the hyphen removed on save: 4700123 becomes "4700-123". A code with fewer than
        // seven digits makes substring throw, and "0000-000" is shown instead.
        try {
            zipcodeEdit.setText(String.valueOf(User.getZipcode()).substring(0, 4) + "-" +
                    String.valueOf(User.getZipcode()).substring(4, 7));
        } catch (java.lang.StringIndexOutOfBoundsException e) {
            zipcodeEdit.setText("0000-000");
        }
        // Closing the dialog here means it stays open until the form is filled.
        loading.dismiss();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast, so the user sees
     * one problem at a time.
     */
    private boolean validaDados() {
        if (usernameEdit.getText().toString().isEmpty()) {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Username do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (nameEdit.getText().toString().isEmpty()) {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Nome do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (emailEdit.getText().toString().isEmpty()) {
            Toast.makeText(binding.getRoot().getContext(), "Preencha o Email do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (passwordEdit.getText().toString().isEmpty()) {
            Toast.makeText(binding.getRoot().getContext(), "Preencha a Password do User.", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The birth date, address, NIF and postal code checks only run once a gender is chosen;
        // with neither button checked, the result is false with a gender message.
        if (radioButton.isChecked() || radioButton2.isChecked()) {
            if (dataEdit.getText().toString().isEmpty()) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha a Data de Nascimento do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (moradaEdit.getText().toString().isEmpty()) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha a Morada do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (nifEdit.getText().toString().isEmpty()) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Only a minimum of nine characters is checked here.
            if (nifEdit.getText().length() < 9) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha Correntamente o Nif do User.", Toast.LENGTH_SHORT).show();
                return false;

            }
            // The pattern accepts "4700" or "4700-123"; the length check below then rejects the
            // short form, so only "dddd-ddd" gets through to the substring split in the save.
            final String zipCodePattern = "\\d{4}([\\-]\\d{3})?";
            Matcher matcher = Pattern.compile(zipCodePattern).matcher(zipcodeEdit.getText().toString());

            if (!matcher.matches()) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Código Postal Corretamente do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            // "4700" matches the pattern but has length 4, so it fails here.
            if (zipcodeEdit.getText().length() < 8) {
                Toast.makeText(binding.getRoot().getContext(), "Preencha o Código Postal Corretamente do User.", Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
        Toast.makeText(binding.getRoot().getContext(), "Preencha o Genero do User.", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Maps the content's MIME type to a file extension, such as "image/jpeg" to "jpg", for the
     * storage file name.
     */
    private String getFileExtension(Uri uri) {
        ContentResolver cr = binding.getRoot().getContext().getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getExtensionFromMimeType(cr.getType(uri));
    }

    /**
     * The second setAction replaces ACTION_PICK, so the picker opens as GET_CONTENT for any image
     * type.
     */
    private void openImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick normally returns no data, which leaves any earlier choice in imageUri;
        // the picked image is previewed at once but only uploaded on save.
        if (requestCode == IMAGE_REQUEST && data != null) {
            imageUri = data.getData();
            Picasso.get().load(imageUri).into(profile_image);
            profile_image.setMaxWidth(100);
            profile_image.setMaxHeight(100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the view tree can be freed once the fragment's view is gone.
        binding = null;
    }
}
