/*
 * Shows every order returned by WebService_UserOrder.getAll in a list and opens
 * UserOrderEditActivity from it. A tapped row opens the form with "SQL_UPDATE" and the row's id;
 * the add button and onClick open it with "SQL_INSERT". A background task fills listaUserOrders,
 * and showList binds that list to the ListView through an adapter that displays each order's store
 * and customer locations.
 */
package pt.obbetec.GoFast.Activities.UserOrder;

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

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class UserOrderListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced by the loaded result; the row click indexes it by position, which matches because
     * showList's adapter wraps this same list.
     */
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();
    private FloatingActionButton fabAdd;
    private ListView listView;
    /**
     * Shown while the list loads; kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_list);

        listView = findViewById(R.id.listViewUserOrder);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                UserOrder selecionado = listaUserOrders.get(position);
                String selecionadoId = String.valueOf(selecionado.getId());

                Intent intent = new Intent(UserOrderListActivity.this, UserOrderEditActivity.class);
                // The edit screen handles update and delete in one branch and reads the id back
                // from the "ID" extra.
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", selecionadoId);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserOrderListActivity.this, UserOrderEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });

        class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
            @Override
            protected void onPreExecute() {
                // Not cancelable by the user; it stays until onPostExecute or onDestroy dismisses
                // it.
                loading = ProgressDialog.show(UserOrderListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<UserOrder> doInBackground(Void... voids) {
                return WebService_UserOrder.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<UserOrder> _listaUserOrders) {
                loading.dismiss();
                // Assigned before showList runs, so the adapter and the click handler use the same
                // list.
                listaUserOrders = _listaUserOrders;
                showList();
            }
        }

        new GetAllUserOrder().execute();

        Log.i("LOG:", "ListView_UserOrder - onCreate() COMPLETA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    /**
     * Builds a new adapter on each call.
     */
    private void showList() {

        class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {

            ListViewUserOrderAdapter(Context context, List<UserOrder> data) {
                super(context, R.layout.activity_user_order_list_item, data);
            }

            /**
             * Reuses a recycled row view when the ListView passes one and inflates the row layout
             * only otherwise; each row shows the order's store location and home location.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item, parent, false);
                }

                UserOrder userOrder = getItem(position);
                ((TextView) convertView.findViewById(R.id.textViewLocLoja)).setText(userOrder.getLocLoja());
                ((TextView) convertView.findViewById(R.id.textViewLocCliente)).setText(userOrder.getLocCasa());

                return convertView;
            }
        }

        //aqui vai ser passado os items para a lista
        //define o adapter
        ListViewUserOrderAdapter adapter = new ListViewUserOrderAdapter(UserOrderListActivity.this, listaUserOrders);

        Log.i("LOG:", "adapter");

        //irá ser atribuida uma lista a o ListView
        listView.setAdapter(adapter);

        Log.i("LOG:", "definido");
    }

    /**
     * Opens the form in insert mode, as the add button's listener does.
     */
    @Override
    public void onClick(View view) {

        Intent intent = new Intent(UserOrderListActivity.this, UserOrderEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");

        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu whose inicio item onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.inicio) {
            // Opens MainActivity with request code 0 and still passes the item on to the
            // superclass.
            startActivityForResult(new Intent(this, MainActivity.class), 0);
        }
        return super.onOptionsItemSelected(item);
    }
}
