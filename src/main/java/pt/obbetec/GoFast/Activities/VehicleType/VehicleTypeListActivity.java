package pt.obbetec.GoFast.Activities.VehicleType;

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

import pt.obbetec.GoFast.ClassesEntidade.VehicleType;
import pt.obbetec.GoFast.ClassesWebService.WebService_VehicleType;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Esta Activity é para ser exibida na acção de listar todos os VehicleType
 * referente a comunicações com a BD através do WebService e integrado com a API REST
 */
public class VehicleTypeListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Replaced as a whole by the server result; the adapter wraps this same list, so click
     * positions index into it.
     */
    private ArrayList<VehicleType> listaVehicleTypes = new ArrayList<>();
    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_type_list);
        listView = findViewById(R.id.listViewVehicleType);
        fabAdd = findViewById(R.id.fabAdd);

        // permitir ao utilizador clicar numa linha da tabela para causar a edição dessa linha através
        // do evento onItemClick do ListView
        // e definir o intent para reagir ao clique e ir editar a linha selecionada usando o
        // VehicleTypeEdit Activity
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            // MouseClick na lista
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only while the adapter wraps listaVehicleTypes, because position comes
                // from the adapter.
                String val = String.valueOf(listaVehicleTypes.get(position).getId()); // valor numérico da coluna id em cada linha

                Intent intent = new Intent(VehicleTypeListActivity.this, VehicleTypeEditActivity.class);
                // The id travels as a String; the edit screen parses it back with Integer.valueOf.
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", val);
                startActivity(intent);

            }
        });

        //verifica se clicou no botão (+) para causar a inserção do VehicleType através
        // do evento onClick e definir um intent p/ reagir ao clique
        // para adicionar um VehicleType novo através do VehicleTypeEdit Activity
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(VehicleTypeListActivity.this, VehicleTypeEditActivity.class);
                // No "ID" extra here; the edit screen reads it only in the update and delete
                // cases.
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);


            }

        });


        //obter dados do servidor através do WebService por meio de AsyncTask (tarefa assíncrona)

        class GetAllVehicleType extends AsyncTask<Void, Void, ArrayList<VehicleType>> {
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(VehicleTypeListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<VehicleType> doInBackground(Void... voids) {
                return WebService_VehicleType.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<VehicleType> vehicleTypes) {
                // Non-cancelable, so it must be dismissed here before the list is shown.
                loading.dismiss();

                // Must run before showList, which builds the adapter from this field.
                listaVehicleTypes = vehicleTypes;
                showList();

            }
        }

        // Runs on every onCreate; the edit screen restarts this activity after a change, so the
        // list is always refetched.
        GetAllVehicleType gal = new GetAllVehicleType(); //instanciar a classe interna GetAllVehicleType e executa-la
        gal.execute();


        Log.i("LOG:", "ListView_VehicleType - onCreate() COMPLETA");
    }

    private void showList() {

        //Classe local derivada da classe ArrayAdapter
        class ListViewVehicleTypeAdapter extends ArrayAdapter<VehicleType> {
            ListViewVehicleTypeAdapter(Context context, List<VehicleType> listaVehicleTypes) {
                // Reuses the user-type item layout, so that layout must contain textViewDescri.
                super(context, R.layout.activity_user_type_list_item, listaVehicleTypes);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row is reused as is; inflation happens only when there is none.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_type_list_item, parent, false);
                }

                VehicleType currentVehicleTypeItem = getItem(position);


                TextView textViewDescri = convertView.findViewById(R.id.textViewDescri);
                textViewDescri.setText(currentVehicleTypeItem.getDescri());


                return convertView;
            }

        }

        // A new adapter is created on every call, bound to the current list object.
        ListViewVehicleTypeAdapter adapter = new ListViewVehicleTypeAdapter(this, listaVehicleTypes);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
        // mostra na lista do ListView

    }


    // Abre a edição para inserir um novo VehicleType
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, VehicleTypeEditActivity.class);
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
            // Opens the main screen on top of this one without finishing it; request code 0.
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
