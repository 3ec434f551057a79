package pt.obbetec.GoFast.Activities.User;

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

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Lists every user from WebService_User and opens UserEditActivity in insert or update mode.
 */
public class UserListActivity extends AppCompatActivity {

    // -------------------------------------------------------------------------
    // Data Members
    // -------------------------------------------------------------------------
    private ListView listView;
    private FloatingActionButton fabAdd;
    /**
     * Starts empty so the click handler has a list before the fetch returns. onPostExecute
     * replaces it with the fetched list rather than appending.
     */
    private ArrayList<User> listaUsers = new ArrayList<User>();
    /**
     * ProgessDialog permite criar uma janela de espera enquanto os dados são
     * descarregados. Kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_list);

        /** Obtém o "handler" para o ListView */
        listView = findViewById(R.id.listViewUser);

        /** Obtém o "handler" para o botão + */
        fabAdd = findViewById(R.id.fabAdd);

        /** Handler para captar o clique em 1 linha do ListView
         *     - O Intent _intent vai executar a _Activity UserEdit para ser
         *       informado se deve editar ou adicionar um registo
         *     - Atenção como devolver o id (para poder depois fazer a pesquisa por id, etc...)
         */

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row position i indexes listaUsers directly, so the adapter must be built over
                // this same list in the same order. The id travels as text, e.g. user id 7 is sent
                // as "7".
                String id = String.valueOf( listaUsers.get(i).getId());

                Intent _intent = new Intent(UserListActivity.this, UserEditActivity.class);
                // "SQL_DML" picks the mode in the edit screen, and "SQL_UPDATE" is always paired
                // with an "ID" extra.
                _intent.putExtra("SQL_DML","SQL_UPDATE");
                _intent.putExtra("ID",id);
                startActivity(_intent);
            }
        });

        /** Handler para captar o clique no botão + (fab)
         *     - O Intent _intent vai executar a _Activity UserEdit para ser
         *       informado se deve editar ou inserir  um registo
         */

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent _intent = new Intent(UserListActivity.this, UserEditActivity.class);
                // Insert mode sends no "ID" extra.
                _intent.putExtra("SQL_DML","SQL_INSERT");
                startActivity(_intent);
            }
        });

        /**
         * Executado a respetiva classe onde faz uso do método GET ALL
         * correspondente ao _User;
         */

        class GetAllUser extends AsyncTask<Void, Void, ArrayList<User>> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The last two false arguments make the dialog non-cancelable, so the screen stays
                // blocked until onPostExecute dismisses it.
                loading = ProgressDialog.show(UserListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... voids) {

                ArrayList<User> listaUsers;
                // Runs off the UI thread, so the network call belongs here and not in onPreExecute
                // or onPostExecute.
                listaUsers = WebService_User.getAll();
                return listaUsers;
            }

            @Override
            protected void onPostExecute(ArrayList<User> listaUsers) {

                loading.dismiss();

                // Swaps the field's reference, so the click handler and the adapter built next
                // both see the fetched list.
                UserListActivity.this.listaUsers = listaUsers;

                // The adapter is set only after data arrives, so the ListView shows nothing until
                // then.
                showList();
            }
        }
        GetAllUser goGetAllUser = new GetAllUser();
        goGetAllUser.execute();

        Log.i("LOG:", "ListView_User - onCreate() COMPLETA");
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
     * colocado dentro da listagem de utilizador;
     *
     * Constituido por:
     * -> private ListView listView;
     */

    private void showList() {

        class ListViewUserAdapter extends ArrayAdapter<User> {

            ListViewUserAdapter(Context context, List<User> users){ super(context, R.layout.activity_user_list_item, users); }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Rows are recycled. A view is inflated only when none is offered, and every field
                // below is overwritten so no text from an earlier row remains.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_list_item, parent, false);
                }

                User user = getItem(position);

                TextView textViewUsername = convertView.findViewById(R.id.textViewUsername);
                TextView textViewEmail = convertView.findViewById(R.id.textViewEmail);
                TextView textViewNome = convertView.findViewById(R.id.textViewNome);
                TextView textViewCodPostal = convertView.findViewById(R.id.textViewCodPostal);
                TextView textViewNif = convertView.findViewById(R.id.textViewNif);

                textViewUsername.setText(user.getUsername());
                textViewEmail.setText(user.getEmail());
                textViewNome.setText(user.getName());
                // String.valueOf makes setText receive text; an int passed straight in would be
                // read as a resource id.
                textViewCodPostal.setText(String.valueOf(user.getZipcode()));
                textViewNif.setText(String.valueOf(user.getNif()));

                return(convertView);
            }
        }

        ListViewUserAdapter listViewUserAdapter = new ListViewUserAdapter(this, listaUsers);
        Log.i("LOG:", "adapter");
        listView.setAdapter(listViewUserAdapter);
        Log.i("LOG:", "definido");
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
            startActivityForResult(new Intent(UserListActivity.this, MainActivity.class), 0);
        }
        // Also reached for inicio, so the event is never marked consumed here.
        return super.onOptionsItemSelected(item);
    }
}
