package pt.obbetec.GoFast.Activities.UserEstafetaVehicle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import pt.obbetec.GoFast.ClassesEntidade.UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserEstafetaVehicle;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Lists every UserEstafetaVehicle record and opens the edit screen in update mode for a tapped
 * row, or in insert mode from the add button.
 */
public class UserEstafetaVehicleListActivity extends AppCompatActivity
        implements View.OnClickListener {

    private FloatingActionButton fabAdd;
    private ListView listView;

    /**
     * Starts empty, so the list shows no rows until the load task replaces this reference.
     */
    private ArrayList<UserEstafetaVehicle> listaUserEstafetaVehicles = new ArrayList<>();

    /**
     * Shown while the list loads; kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_estafeta_vehicle_list);

        listView = findViewById(R.id.listViewUserEstafetaVehicle);
        //  ---------------------------------------------------
        //  LOAD BOTAO parar adicionar registos
        //  ---------------------------------------------------
        fabAdd = findViewById(R.id.fabAdd);

        //  ---------------------------------------------------
        //  Listener da lista
        //  ---------------------------------------------------
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with this list because showList builds the adapter from the
                // same reference.
                UserEstafetaVehicle modelo = listaUserEstafetaVehicles.get(position);
                String idModelo = String.valueOf(modelo.getId());
                Intent intent = new Intent(UserEstafetaVehicleListActivity.this,
                               UserEstafetaVehicleEditActivity.class);
                // The edit screen switches on SQL_DML and parses ID as an int, so the key is sent
                // as its decimal string.
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", idModelo);
                startActivity(intent);
            }
        });

        //  ---------------------------------------------------
        //  Listener para a acção do botão "Add"
        //  ---------------------------------------------------
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserEstafetaVehicleListActivity.this,
                        UserEstafetaVehicleEditActivity.class);
                //SQL_DML - Prep. p/ insert
                intent.putExtra("SQL_DML", "SQL_INSERT");
                // No ID extra is sent, since the insert path does not read one.
                startActivity(intent);
            }
        });

        //  --------------------------------------------------------------------------
        //  Método que executa o método getAll()
        //  --------------------------------------------------------------------------
        class GetAllUserEstafetaVehicle extends AsyncTask<Void,Void, ArrayList<UserEstafetaVehicle>> {
            // Declared inside onCreate, so it can only be started from here.

            @Override
            protected void onPreExecute() {
                //Enquanto o método nao termina a inicializar o loading de processamento
                loading = ProgressDialog.show(UserEstafetaVehicleListActivity.this,
                        "A processar envio de dados...","Só um momento...",false,false);
            }
            @Override
            protected ArrayList<UserEstafetaVehicle> doInBackground(Void... voids) {
                // Runs off the main thread; onPostExecute receives the result back on the main
                // thread.
                return WebService_UserEstafetaVehicle.getAll();
            }
            @Override
            protected void onPostExecute(ArrayList<UserEstafetaVehicle> userEstafetaVehicles) {
                //Assim que o método faz a chamada ao WebService retorno do arraylist UserEstafetaVehicles
                loading.dismiss();
                // A partir daqui estamos a trabalhar com a lista devolvida pelo WebServer ou seja
                // UserEstafetaVehicles
                listaUserEstafetaVehicles = userEstafetaVehicles;
                //tendo o dados vou mostrá-los num ListView, método que vai alimentar o ListView
                showList();
            }
        }
        //  --------------------------------------------------------------------------
        //  Executa o objecto java que define a classe GetAllUserEstafetaVehicle
        //  --------------------------------------------------------------------------
        new GetAllUserEstafetaVehicle().execute();
        // execute returns at once, so this log line is written before the list has loaded.
        Log.i("LOG:","ListView_UserEstafetaVehicle - onCreate() COMPLETA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    //  ---------------------------------------------------------------------------------------------
    //  Método para mostrar a lista de UserEstafetaVehicles que vem do WebService
    //  O ListView utiliza um Adapter (um adaptador) para associar aos seus itens, os dados
    //  armazenados no arrayList através do layout visual que o programdor definiu para mostrar a lista
    //  ---------------------------------------------------------------------------------------------
    private void showList(){
        //  ---------------------------------------------------------------------------------------------
        //  Adaptador para a lista de UserEstafetaVehicles
        //  ---------------------------------------------------------------------------------------------
        class ListViewUserEstafetaVehicleAdapter extends ArrayAdapter<UserEstafetaVehicle> {
            /**
             * The adapter holds the list passed in. Changes made to that list object later would
             * show after a refresh.
             */
            ListViewUserEstafetaVehicleAdapter (Context context, List<UserEstafetaVehicle> listaUserEstafetaVehicles) {
                super(context, R.layout.activity_user_estafeta_vehicle_list_item,
                        listaUserEstafetaVehicles);
            }

            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                //Se não existe linha será criada
                if (convertView == null) {
                    // A recycled row is reused as is, and every field is overwritten below. A
                    // stale value cannot carry over.
                    convertView = LayoutInflater.from(getContext()).inflate(
                            R.layout.activity_user_estafeta_vehicle_list_item,parent,false);
                }
                UserEstafetaVehicle modelo = getItem(pos);
                //  ---------------------------------------------------
                //  Mostra o TextView com o nome do Estafeta
                //  ---------------------------------------------------
                final TextView textViewEstafeta = convertView.findViewById(R.id.textViewEstafeta);
                //  ---------------------------------------------------
                //  Mostra o TextView com o nome do Veículo associado
                //  ---------------------------------------------------
                final TextView textViewVehicle = convertView.findViewById(R.id.textViewVehicle);
                //  ---------------------------------------------------
                //  Mostra o TextView com a data em que foi atribuido
                //  ---------------------------------------------------
                final TextView textViewDate = convertView.findViewById(R.id.textViewDate);

                //Através dos Getters da classe UserEstafetaVehicle, vou mostrar os rótulos nas ViewTextList
                textViewEstafeta.setText(modelo.getUser().getName());
                // Each row needs a non-null user and vehicle type, because their getters are
                // called directly.
                textViewVehicle.setText(modelo.getVehicleType().getDescri());
                // LocalDate prints in yyyy-MM-dd form.
                textViewDate.setText(modelo.getData().toString());

                //A view da linha da lista é devolvida e enviada para o ListView
                return convertView;
            }
        }
        //Instancia da classe 'ListViewUserEstafetaVehicleAdapter' que vai ser o adaptador
        // entre o arraylist e os objetos da lista do ListView
        ListViewUserEstafetaVehicleAdapter adapterLV =
                new ListViewUserEstafetaVehicleAdapter(this,listaUserEstafetaVehicles);

        Log.i("LOG:","adapter");

        //Define o adaptador para a listview
        listView.setAdapter(adapterLV);

        Log.i("LOG:","definido" );
    }

    @Override
    public void onClick(View v) {
        // Opens the edit screen in insert mode, the same as the add button's own listener.
        Intent intent = new Intent(this, UserEstafetaVehicleEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the inicio item is handled here. The event still goes to super afterwards, whatever
        // the item.
        if (item.getItemId()==R.id. inicio){
            startActivityForResult(new Intent(this,
                            MainActivity. class),0);
        }
        return super.onOptionsItemSelected(item);
    }
}
