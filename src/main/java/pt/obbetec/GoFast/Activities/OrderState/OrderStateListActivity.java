/*
 * Lists the order states returned by the web service and opens the edit screen for a chosen row or
 * for a new entry. onCreate wires the row and add-button listeners, then runs an AsyncTask that
 * fetches the full list off the main thread. Its onPostExecute swaps the result into
 * listaOrderStates and calls showList, which binds a fresh adapter over that same list. Row
 * positions therefore index listaOrderStates directly, and the ID passed to the edit screen is
 * that row's id as text.
 */
package pt.obbetec.GoFast.Activities.OrderState;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesWebService.WebService_OrderState;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class OrderStateListActivity extends AppCompatActivity implements View.OnClickListener  {

    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;

    /**
     * Starts empty and is replaced, not filled, by the fetch result; the adapter built in showList
     * wraps whichever list is current.
     */
    private ArrayList<OrderState> listaOrderStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_list);

        listView = findViewById(R.id.listViewOrderState);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the adapter row because the adapter was built over this
                // same list; the id travels as a String and is parsed back by the edit screen.
                String id_ = String.valueOf(listaOrderStates.get(position).getId());
                Intent intent = new Intent(OrderStateListActivity.this, OrderStateEditActivity.class);
                // SQL_UPDATE opens the edit screen with the record loaded and its delete button
                // active.
                intent.putExtra("SQL_DML","SQL_UPDATE");
                intent.putExtra("ID",id_);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderStateListActivity.this, OrderStateEditActivity.class);
                intent.putExtra("SQL_DML","SQL_INSERT");
                startActivity(intent);
            }
        });

        class GetAllOrderState extends AsyncTask<Void, Void, ArrayList<OrderState>> {
            @Override
            protected void onPreExecute() {
                // The dialog is not cancelable, so the back key cannot close it while the list
                // loads.
                loading = ProgressDialog.show(OrderStateListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<OrderState> doInBackground(Void... voids) {
                return WebService_OrderState.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<OrderState> orderStates) {
                loading.dismiss();
                // Replaces the field so that later row clicks index the loaded list.
                listaOrderStates = orderStates;
                showList();
            }
        }
        GetAllOrderState gt = new GetAllOrderState();
        gt.execute();
        Log.i("LOG:", "ListView_OrderState - onCreate() COMPLETA");
    }

    private void showList() {
        // Local adapter that draws only each item's description into the list-item layout.
        class ListViewOrderStateAdapter extends ArrayAdapter<OrderState> {

            ListViewOrderStateAdapter(Context context, List<OrderState> listaOrderStates) {
                super(context, R.layout.activity_order_state_list_item, listaOrderStates);
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = convertView;

                // Reuses a recycled row when the ListView supplies one and inflates only
                // otherwise; attachToRoot false lets the ListView add the row itself.
                if (view == null) {
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    view = layoutInflater.inflate(R.layout.activity_order_state_list_item, parent, false);
                }

                OrderState orderState = getItem(position);

                final TextView descri = view.findViewById(R.id.textViewDescri);

                descri.setText(orderState.getDescri());

                return view;
            }
        }
        ListViewOrderStateAdapter adapter = new ListViewOrderStateAdapter(OrderStateListActivity.this, listaOrderStates);

        Log.i("LOG:","adapter");

        listView.setAdapter(adapter);
        Log.i("LOG:","definido");

    }

    @Override
    public void onClick(View v) {
        // Same insert launch as the add button's listener.
        Intent intent = new Intent(OrderStateListActivity.this, OrderStateEditActivity.class);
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
        if (item.getItemId() == R.id.inicio) {
            Intent intent;
            intent = new Intent(OrderStateListActivity.this, MainActivity.class);
            // Opens the main screen on top with request code 0; the call then still falls through
            // to super.
            startActivityForResult(intent, 0);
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
