/*
 * Lists every user rating fetched from the web service, one row per record with client name,
 * estafeta name and rating value. A background task started in onCreate loads the records, and
 * showList binds them to the ListView. Tapping a row opens the edit screen in update mode, passing
 * the client and estafeta ids as ID and ID2. The add button opens the same screen in insert mode.
 */
package pt.obbetec.GoFast.Activities.UserRating;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserRating;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserRating;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class UserRatingListActivity extends AppCompatActivity implements View.OnClickListener {

    private FloatingActionButton fabAdd;
    private ListView listView;
    /**
     * Starts empty and is replaced by the loaded list. Row taps index into whatever list this
     * field holds.
     */
    private ArrayList<UserRating> listaUserRatings = new ArrayList<>();
    /**
     * Shown while the list loads; kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rating_list);

        listView = findViewById(R.id.listViewUserRating);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaUserRatings directly. This matches the rows because
                // showList builds the adapter over the same list this field holds.
                UserRating UserRating = listaUserRatings.get(position);
                String idCliente = String.valueOf(UserRating.getUserClient().getId());
                String idEstafeta = String.valueOf(UserRating.getUserEstafeta().getId());
                Intent intent = new Intent(UserRatingListActivity.this, UserRatingEditActivity.class);
                // The edit screen treats SQL_UPDATE and SQL_DELETE alike, so this one extra opens
                // the record for both editing and deletion. The two ids travel as strings and are
                // parsed back there to fetch the record.
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", idCliente);
                intent.putExtra("ID2", idEstafeta);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserRatingListActivity.this, UserRatingEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });
        /*
            Para obter os dados da Tabela UserRating
         */
        class GetAllUserRatings extends AsyncTask<Void, Void, ArrayList<UserRating>> {
            @Override
            protected void onPreExecute() {
                // Stored in the field rather than a local so that onDestroy can reach it.
                loading = ProgressDialog.show(UserRatingListActivity.this, "A processar envio de dados...", "Só um momento...",false, false);
            }
            @Override
            protected ArrayList<UserRating> doInBackground(Void... voids) {
                return WebService_UserRating.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<UserRating> getLista) {
                loading.dismiss();
                // The reference is swapped rather than copied, so the adapter built next is given
                // the returned list itself.
                listaUserRatings = getLista;
                showList();
            }
        }
        GetAllUserRatings getAllUserRatings = new GetAllUserRatings();
        getAllUserRatings.execute();

        Log.i("LOG:", "ListView_UserRating - onCreate() COMPLETA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    /*
                Esta rotina alimenta a ListView com componentes, apartir do conteudo
                da variavel de alinhas (array)
    */
    private void showList() {
        // Local adapter that fills each row with the client name, the estafeta name and the rating
        // value of one record.
        class ListViewUserRatingAdapter extends ArrayAdapter<UserRating> {
            ListViewUserRatingAdapter(Context context, List<UserRating> objects) {
                super(context, R.layout.activity_user_rating_list_item, objects);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A row is inflated only when the ListView has no recycled view to offer; a
                // recycled row just has its three texts overwritten.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_rating_list_item, parent, false);
                }
                UserRating user_rating = getItem(position);
                TextView textViewCliente = convertView.findViewById(R.id.textViewCliente);
                textViewCliente.setText(user_rating.getUserClient().getName());
                TextView textViewEstafeta = convertView.findViewById(R.id.textViewEstafeta);
                textViewEstafeta.setText(user_rating.getUserEstafeta().getName());
                TextView textViewRating = convertView.findViewById(R.id.textViewRating);
                // String.valueOf turns the rating value into the text shown in the row.
                textViewRating.setText(String.valueOf(user_rating.getRating().getValue()));
                return convertView;
            }
        }
        // A new adapter is built on each call over the current contents of listaUserRatings.
        final ListViewUserRatingAdapter adapter = new ListViewUserRatingAdapter(this, listaUserRatings);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    /*
        Estas rotinas ligam a atividade ao menu
    */
    public void onClick(View v) {
        // Launches the edit screen in insert mode, the same launch the add button performs.
        Intent intent = new Intent(this, UserRatingEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menuonlyhome menu; its inicio item is handled in onOptionsItemSelected
        // below.
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // inicio opens the main screen with request code 0. There is no break, so control
            // leaves the switch and every item, inicio included, returns the superclass result.
            case R.id.inicio:
                Intent intent = new Intent(this, MainActivity.class);
                startActivityForResult(intent, 0);
        }
        return super.onOptionsItemSelected(item);
    }
}
