/*
 * Lets the user insert, edit or delete one rating, with the mode chosen by the SQL_DML extra that
 * the list screen sends. In insert mode the fields start empty. In update or delete mode, a
 * background task fetches the rating for the ID extra, and showRating displays it and closes the
 * loading dialog that task opened. Saving runs validaDados first, then hands a Rating built from
 * the trimmed fields to WebService_Rating and returns to a new list screen. A colour picker fills
 * the colour field with a hex string, and deletion goes through a confirmation dialog whose reply
 * decides between going back to the list and showing the message.
 */
package pt.obbetec.GoFast.Activities.Rating;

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
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;

import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Rating;
import pt.obbetec.GoFast.R;

public class RatingEditActivity extends AppCompatActivity {
    /**
     * The rating fetched in update or delete mode, set when the fetch finishes; it stays null in
     * insert mode.
     */
    private Rating Rating = null;
    private EditText editTextDescri;
    private EditText editTextColor;
    private EditText editTextValue;
    /**
     * The ID extra kept as text and read only in update or delete mode; the save and delete
     * listeners parse it with Integer.valueOf when they are clicked.
     */
    private String id;
    /**
     * Opened by GetRating before its fetch and closed in showRating, so showRating has to run
     * after this dialog has been created.
     */
    ProgressDialog loading;
    /**
     * The colour last confirmed in the picker, which also writes it into the colour field. Insert
     * and update send the field's text, which, unlike this field, outlives a rotation.
     */
    private String selectedColorRGB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_edit);

        // One picker is made for each screen, starting at black (0, 0, 0), and it is reused every
        // time the colour field is tapped.
        final ColorPicker cp = new ColorPicker(RatingEditActivity.this, 0, 0, 0);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editTextDescri = findViewById(R.id.editTextDescri);
        editTextColor = findViewById(R.id.editTextColor);
        editTextValue = findViewById(R.id.editTextValue);

        TextView TextViewTitulo = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton fabDelete = findViewById(R.id.buttonDelete);

        Intent intent = getIntent();
        String sql_dml = intent.getStringExtra("SQL_DML");
        // The mode extra picks the title, the button texts and the listeners; SQL_DELETE falls
        // through to the update case, so both modes load and edit the rating in the same way.
        switch (sql_dml) {
            case "SQL_INSERT":
                TextViewTitulo.setText("Inserir Rating");
                buttonAction.setText("Inserir");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // Insert passes -1 in the id slot, while the update listener below
                            // passes the parsed ID extra instead; the value is parsed only after
                            // validaDados has accepted it.
                            Rating ratingAdicionar = new Rating(-1, editTextDescri.getText().toString().trim(),
                                    editTextColor.getText().toString().trim(), Integer.parseInt(editTextValue.getText().toString().trim()));
                            WebService_Rating.add(ratingAdicionar, RatingEditActivity.this);
                            // A new list screen is started before finishAffinity closes this
                            // screen and the ones beneath it with the same affinity, so the user
                            // lands on a list that fetches the ratings again in its onCreate.
                            startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                            finishAffinity();
                        }
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a list screen on top of this one without closing it.
                        startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                    }
                });
                Log.i("LOG:", "Edicao_Rating - onCreate() COMPLETA - SQL_INSERT ");
                break;

            case "SQL_DELETE":
            case "SQL_UPDATE":
                id = intent.getStringExtra("ID");
                Log.i("LOG:", "RatingEdit - onCreate() - case Uptdate - ID: " + id);
                TextViewTitulo.setText("Editar Rating");
                buttonAction.setText("Editar");
                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            Rating ratingAdicionar = new Rating(Integer.valueOf(id), editTextDescri.getText().toString().trim(),
                                    editTextColor.getText().toString().trim(), Integer.parseInt(editTextValue.getText().toString().trim()));
                            WebService_Rating.update(ratingAdicionar, RatingEditActivity.this);
                            startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                            finishAffinity();
                        }
                    }
                });
                fabDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The delete request is sent only after the user confirms in the dialog
                        // built by confirmDeleteRating.
                        confirmDeleteRating(String.valueOf(id));
                    }
                });
                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                    }
                });

                Log.i("LOG:", "RatingEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // The dialog opens on the UI thread, the fetch by id runs off that thread, and the
                // result is stored in the Rating field and shown back on the UI thread.
                class GetRating extends AsyncTask<Void, Void, Rating> {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        loading = ProgressDialog.show(RatingEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected Rating doInBackground(Void... voids) {
                        Rating r = WebService_Rating.get(Integer.valueOf(id));
                        return r;
                    }

                    @Override
                    protected void onPostExecute(Rating r) {
                        Rating = r;
                        showRating(Rating);
                    }
                }
                GetRating getRating = new GetRating();
                getRating.execute();
                break;
        }


        // Set up in every mode. The OK button is looked up after cp.show(), once the picker's
        // views exist, and its listener is attached again each time the picker is shown.
        editTextColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cp.show();
                Button okColor = cp.findViewById(R.id.okColorButton);
                okColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mask drops the alpha byte and %06X pads to six upper-case hex
                        // digits, so 0xFF3366CC becomes #3366CC and 0xFF0000FF becomes #0000FF.
                        String selectedColor = String.format("#%06X", (0xFFFFFF & cp.getColor()));
                        selectedColorRGB = selectedColor;
                        editTextColor.setText(selectedColorRGB);
                        cp.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow finishes this screen and returns to whatever screen lies
            // beneath it.
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the three fields from the fetched rating, using String.valueOf to turn the numeric
     * value into text, then closes the loading dialog that GetRating opened.
     */
    private void showRating(Rating Rating) {
        editTextDescri.setText(String.valueOf(Rating.getDescri()));
        editTextColor.setText(String.valueOf(Rating.getColor()));
        editTextValue.setText(String.valueOf(Rating.getValue()));
        loading.dismiss();
    }

    //Validação de dados
    private boolean validaDados() {
        // The checks stop at the first failure, and each failure shows its own toast: empty
        // description after trimming, empty colour, empty value, then a value above 100 or below
        // 0. For example, 150 fails the fourth check and -5 fails the fifth, while 0 and 100 both
        // pass.
        if (editTextDescri.getText().toString().trim().isEmpty()) {
            Toast.makeText(RatingEditActivity.this, "Preencha a Descrição do Rating.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editTextColor.getText().toString().isEmpty()) {
            Toast.makeText(RatingEditActivity.this, "Preencha a Cor do Rating.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editTextValue.getText().toString().isEmpty()) {
            Toast.makeText(RatingEditActivity.this, "Preencha o Valor do Rating.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Integer.parseInt(editTextValue.getText().toString()) > 100) {
            Toast.makeText(RatingEditActivity.this, "O Rating não pode ter mais de 100.", Toast.LENGTH_SHORT).show();
            return false;
        } else if (Integer.parseInt(editTextValue.getText().toString()) < 0) {
            Toast.makeText(RatingEditActivity.this, "O Rating não pode ter menos de 0.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            return true;
        }
    }

    //AlertDialog para confirmar apagar Rating
    private void confirmDeleteRating(final String id) {
        // Sim sends the delete with the parsed id and handles the reply in the callback; Não has
        // an empty listener, so the dialog just closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The delete reply is read by prefix. "DBMS OK" means success, "DBMS ERRO" gives
                // the title ERRO, "DBMS VIR" gives INFO, and any other reply has no title.
                WebService_Rating.delete(Integer.valueOf(id), RatingEditActivity.this, ret -> {
                    if(ret.startsWith("DBMS OK")){
                        startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                        finishAffinity();
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(RatingEditActivity.this);
                        // The reply dialog can't be dismissed by tapping outside it; its only
                        // button, fechar, returns to a new list screen just as a successful delete
                        // does.
                        alertDialog.setCancelable(false);
                        if(ret.startsWith("DBMS ERRO"))
                            alertDialog.setTitle("ERRO");
                        if(ret.startsWith("DBMS VIR"))
                            alertDialog.setTitle("INFO");
                        alertDialog.setMessage(ret);
                        alertDialog.setPositiveButton("fechar", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(RatingEditActivity.this, RatingListActivity.class));
                                finishAffinity();
                            }
                        });
                    

                        alertDialog.create().show();
                    }
                });



            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.create().show();
    }

}
