package pt.obbetec.GoFast.Activities.UserConfig;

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

import pt.obbetec.GoFast.ClassesEntidade.UserConfig;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserConfig;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

/**
 * Lists every UserConfig from WebService_UserConfig and opens UserConfigEditActivity in insert or
 * update mode.
 */
public class UserConfigListActivity extends AppCompatActivity implements View.OnClickListener {

    // -------------------------------------------------------------------------
    // Data Members
    // -------------------------------------------------------------------------
    private ListView listView;
    private FloatingActionButton fabAdd;
    /**
     * Starts empty so the click handler has a list before the fetch returns. onPostExecute
     * replaces it rather than appending.
     */
    private ArrayList<UserConfig> listaUserConfigs = new ArrayList<UserConfig>();
    /**
     * ProgessDialog permite criar uma janela de espera enquanto os dados são
     * descarregados. Kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_config_list);

        /** Obtém o "handler" para o ListView */
        listView = findViewById(R.id.listViewUserConfig);

        /** Obtém o "handler" para o botão + */
        fabAdd = findViewById(R.id.fabAdd);

        /** Handler para captar o clique em 1 linha do ListView
         *     - O Intent _intent vai executar a _Activity Edition para ser informado
         *       se deve editar ou adicionar um registo
         *     - Atenção como devolver o id (para poder depois fazer a pesquisa por id, etc...)
         */

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row position i indexes listaUserConfigs directly, so the adapter must be built
                // over this same list in the same order. Config id 12, for example, is sent as
                // "12".
                String id = String.valueOf( listaUserConfigs.get(i).getId());
                // The edit screen shows this row as handed over here.
                Settings.UserConfigTemp = listaUserConfigs.get(i);

                Intent _intent = new Intent(UserConfigListActivity.this, UserConfigEditActivity.class);
                // "SQL_DML" picks the mode in the edit screen, and "SQL_UPDATE" is always paired
                // with an "ID" extra.
                _intent.putExtra("SQL_DML","SQL_UPDATE");
                _intent.putExtra("ID",id);
                startActivity(_intent);
            }
        });

        /** Handler para captar o clique no botão + (fab)
         *     - O Intent _intent vai executar a _Activity Edition para ser informado
         *       se deve editar ou inserir  um registo
         */

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent _intent = new Intent(UserConfigListActivity.this, UserConfigEditActivity.class);
                // Insert mode sends no "ID" extra.
                _intent.putExtra("SQL_DML","SQL_INSERT");
                startActivity(_intent);
            }
        });

        /**
         * Executado a respetiva classe onde faz uso do método GET ALL
         * correspondente ao _UserConfig;
         */

        class GetAllUserConfig extends AsyncTask<Void, Void, ArrayList<UserConfig>> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The last two false arguments make the dialog non-cancelable, so the screen stays
                // blocked until onPostExecute dismisses it.
                loading = ProgressDialog.show(UserConfigListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<UserConfig> doInBackground(Void... voids) {

                ArrayList<UserConfig> listaUserConfigs;
                // Runs off the UI thread, so the network call belongs here and not in the
                // UI-thread callbacks.
                listaUserConfigs = WebService_UserConfig.getAll();
                return listaUserConfigs;
            }

            @Override
            protected void onPostExecute(ArrayList<UserConfig> listaUserConfigs) {

                loading.dismiss();

                // Swaps the reference, so the click handler and the adapter both read the fetched
                // list.
                UserConfigListActivity.this.listaUserConfigs = listaUserConfigs;

                // The ListView has no adapter until this point.
                showList();
            }
        }

        GetAllUserConfig goGetAllUserConfig = new GetAllUserConfig();
        goGetAllUserConfig.execute();

        Log.i("LOG:", "ListView_UserConfig - onCreate() COMPLETA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    /**
     * Método para ir direto buscar o que foi
     * colocado dentro da listagem de configurações de utilizador;
     *
     * Constituido por:
     * -> private ListView listView;
     */

    private void showList() {

        class ListViewUserConfigAdapter extends ArrayAdapter<UserConfig> {

            ListViewUserConfigAdapter(Context context, List<UserConfig> listaUserConfigs){ super(context, R.layout.activity_user_config_list_item, listaUserConfigs); }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Rows are recycled. A view is inflated only when none is offered, and every field
                // below is overwritten.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_config_list_item, parent, false);
                }

                UserConfig UserConfig = getItem(position);

                TextView textViewUser = convertView.findViewById(R.id.textViewUser);
                TextView textViewDescri = convertView.findViewById(R.id.textViewDescri);
                TextView textViewValue = convertView.findViewById(R.id.textViewValue);

                // Every config must carry a User, since its name is read for each row.
                textViewUser.setText(UserConfig.getUser().getName());
                textViewDescri.setText(UserConfig.getDescri());
                textViewValue.setText(UserConfig.getValue());

                return(convertView);
            }
        }

        ListViewUserConfigAdapter listViewUserConfigAdapter = new ListViewUserConfigAdapter(this, listaUserConfigs);
        Log.i("LOG:", "adapter");
        listView.setAdapter(listViewUserConfigAdapter);
        Log.i("LOG:", "definido");
    }

    @Override
    public void onClick(View v) {

        // Same insert launch as fabAdd: "SQL_INSERT" and no "ID".
        Intent intent = new Intent(UserConfigListActivity.this, UserConfigEditActivity.class);
        intent.putExtra("SQL_DML","SQL_INSERT");
        startActivity(intent);
    }

    /**
     * Método Instanciado a partir do bar responsável
     * por carregar o botão para voltar automaticamente para o inicio;
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        /** Menu só deve ter o botão HOME e o botão HOME está programado
         * diretamente na Activity.
         */

        getMenuInflater().inflate(R.menu.menuonlyhome, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /** Método onOptionsItemSelected para permitir ir diretomente para o início
     * clicando no ÍCONE HOME.
     */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id == R.id.inicio) {
            // Opens MainActivity on top of the current stack with request code 0; this class does
            // not handle any result.
            startActivityForResult(new Intent(UserConfigListActivity.this, MainActivity.class), 0);
        }
        // Also reached for inicio, so the event is never marked consumed here.
        return super.onOptionsItemSelected(item);
    }
}
