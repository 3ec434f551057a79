/*
 * Lists every favorite from the web service and opens the edit screen to insert or change one.
 * onCreate wires the click handlers and starts GetAllFavorite. Its onPostExecute stores the
 * fetched list in listaFavorites and calls showList, which binds the list to the ListView through
 * a row adapter. A row tap sends SQL_UPDATE with the tapped favorite's client and courier ids as
 * the ID and ID2 extras. The add button sends SQL_INSERT.
 */
package pt.obbetec.GoFast.Activities.Favorite;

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

import pt.obbetec.GoFast.ClassesEntidade.Favorite;
import pt.obbetec.GoFast.ClassesWebService.WebService_Favorite;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class FavoriteListActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;
    /**
     * Empty until the fetch ends, then replaced by the fetched list. Row taps read it by position,
     * which matches the rows because the adapter is built on this same object.
     */
    private ArrayList<Favorite> listaFavorites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_list);

        listView = findViewById(R.id.listViewFavorite);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i maps straight into listaFavorites, since the adapter was created over
                // that list.
                final Favorite favorite = listaFavorites.get(i);
                String id = String.valueOf(favorite.getUserClient().getId());
                String id2 = String.valueOf(favorite.getUserEstafeta().getId());
                Intent myIntent = new Intent(FavoriteListActivity.this, FavoriteEditActivity.class);
                // The ids travel as text because FavoriteEditActivity reads them with
                // getStringExtra and parses them itself.
                myIntent.putExtra("SQL_DML", "SQL_UPDATE");
                myIntent.putExtra("ID", id);
                myIntent.putExtra("ID2", id2);
                startActivity(myIntent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(FavoriteListActivity.this, FavoriteEditActivity.class);
                myIntent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(myIntent);
            }
        });

        class GetAllFavorite extends AsyncTask<Void, Void, ArrayList<Favorite>> {
            @Override
            protected void onPreExecute() {
                // The dialog cannot be cancelled, so it stays up until onPostExecute or onDestroy
                // dismisses it.
                loading = ProgressDialog.show(FavoriteListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<Favorite> doInBackground(Void... params) {
                ArrayList<Favorite> favorites = WebService_Favorite.getAll();

                return favorites;
            }

            @Override
            protected void onPostExecute(ArrayList<Favorite> favorites) {
                loading.dismiss();

                // The field is repointed rather than refilled, so showList must run after this
                // assignment to bind the new list.
                listaFavorites = favorites;

                showList();
            }
        }

        new GetAllFavorite().execute();
        Log.i("LOG:", "ListView_Favorite - onCreate() COMPLETA");
    }

    private void showList() {
        // Row adapter that fills the client name, courier name and date of each favorite into
        // activity_favorite_list_item.
        class ListViewFavoriteAdapter extends ArrayAdapter<Favorite> {
            public ListViewFavoriteAdapter(Context context, List<Favorite> favorites) {
                super(context, R.layout.activity_favorite_list_item, favorites);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Verifica se existe alguma vista reaproveitável às vistas que não estão sendo usadas no momento
                View customView = convertView;
                // A recycled row passed in as convertView is refilled in place. A new row is
                // inflated only when none is offered.
                if (customView == null)
                    customView = LayoutInflater.from(getContext()).inflate(R.layout.activity_favorite_list_item, parent, false);

                // Obtem esse favorito com base na posição da lista
                Favorite favorite = getItem(position);

                TextView text1 = customView.findViewById(R.id.textViewCliente);
                text1.setText(favorite.getUserClient().getName());

                TextView text2 = customView.findViewById(R.id.textViewEstafeta);
                text2.setText(favorite.getUserEstafeta().getName());

                TextView text3 = customView.findViewById(R.id.textViewDate);
                // The date is shown in its toString form, with no extra formatting.
                text3.setText(favorite.getDateAdded().toString());

                return customView;
            }
        }

        // A new adapter is built on each call, so calling showList again redraws the rows from the
        // current listaFavorites.
        ListViewFavoriteAdapter adapter = new ListViewFavoriteAdapter(this, listaFavorites);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    @Override
    public void onClick(View v) {
        // Opens the edit screen in insert mode, the same launch the add button makes.
        Intent myIntent = new Intent(FavoriteListActivity.this, FavoriteEditActivity.class);
        myIntent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(myIntent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.inicio:
                // Opens MainActivity with request code 0. The case has no break, and the method
                // still returns whatever super reports.
                startActivityForResult(new Intent(this, MainActivity.class), 0);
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
