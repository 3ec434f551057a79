/*
 * Shows every rating in a list and opens the edit screen from it. onCreate wires up the row clicks
 * and the add button, then a background task fetches all ratings through WebService_Rating. Back
 * on the UI thread, the task closes the loading dialog, replaces listaRatings and calls showList,
 * which binds a new adapter. Tapping a row opens the edit screen in update mode with that rating's
 * id, and the add button opens it in insert mode.
 */
package pt.obbetec.GoFast.Activities.Rating;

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

import pt.obbetec.GoFast.ClassesEntidade.Rating;
import pt.obbetec.GoFast.ClassesWebService.WebService_Rating;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class RatingListActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;

    /**
     * Starts empty and is replaced as a whole by the fetched list; row clicks index into it, so it
     * has to be the same list the adapter shows.
     */
    private ArrayList<Rating> listaRatings = new ArrayList<Rating>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_list);


        listView = findViewById(R.id.listViewRating);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into listaRatings because the adapter was built on
                // that same list; the id travels as text, and the edit screen parses it back.
                String selectedRating = String.valueOf(listaRatings.get(position).getId());
                Intent intent = new Intent(RatingListActivity.this, RatingEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", selectedRating);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RatingListActivity.this, RatingEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });


        // Runs once for each onCreate, so the list is fetched again every time this screen is
        // created, including when the edit screen starts a new one after saving.
        class GetAllRating extends AsyncTask<Void, Void, ArrayList<Rating>> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading = ProgressDialog.show(RatingListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<Rating> doInBackground(Void... voids) {
                ArrayList<Rating> l = WebService_Rating.getAll();
                return l;
            }

            @Override
            protected void onPostExecute(ArrayList<Rating> l) {
                loading.dismiss();
                listaRatings = l;
                showList();
            }
        }
        GetAllRating getAllRating = new GetAllRating();
        getAllRating.execute();
        Log.i("LOG:", "ListView_Rating - onCreate() COMPLETA");
    }

    //Mostrar Lista
    private void showList() {
        // A new adapter wraps listaRatings each time this runs; each row reuses convertView when
        // Android hands one back and inflates the row layout only when it is null.
        class ListViewRatingAdapter extends ArrayAdapter<Rating> {
            public ListViewRatingAdapter(Context context, List<Rating> Rating) {
                super(context, R.layout.activity_rating_list_item, Rating);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_rating_list_item, parent, false);

                Rating Rating = getItem(position);

                TextView TextViewDescri = convertView.findViewById(R.id.textViewDescri);
                TextView TextViewColor = convertView.findViewById(R.id.textViewColor);
                TextView TextViewValue = convertView.findViewById(R.id.textViewValue);

                TextViewDescri.setText(Rating.getDescri());
                TextViewColor.setText(Rating.getColor());
                // The value is an int, so it is turned into text first, because setText given a
                // bare int would read it as a resource id.
                TextViewValue.setText(String.valueOf(Rating.getValue()));

                return convertView;
            }
        }

        ListViewRatingAdapter adapter = new ListViewRatingAdapter(this, listaRatings);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    @Override
    public void onClick(View view) {
        // Does the same as the add button's listener and opens the edit screen in insert mode.
        Intent intent = new Intent(this, RatingEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the inicio item is handled here, by opening the main screen with request code 0;
        // every item still goes on to the superclass.
        if (id == R.id.inicio) {
            Intent i = new Intent(RatingListActivity.this, MainActivity.class);
            startActivityForResult(i, 0);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Rotated or closed while the list loads: the dialog goes with the screen, and the
        // load's later dismiss does nothing.
        loading.dismiss();
        super.onDestroy();
    }
}
