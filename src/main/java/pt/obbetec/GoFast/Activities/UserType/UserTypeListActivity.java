package pt.obbetec.GoFast.Activities.UserType;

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

import pt.obbetec.GoFast.ClassesEntidade.UserType;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserType;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Shows every UserType from the web service. Tapping a row opens the edit screen in update mode
 * with that row's id, and the fab opens it in insert mode.
 */
public class UserTypeListActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;
    private FloatingActionButton fabAdd;
    private ArrayList<UserType> listaUserTypes = new ArrayList<UserType>();
    /**
     * Shown while the list loads; kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_type_list);

        //Referenciar os componentes
        listView = findViewById(R.id.listViewUserType);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int posicao, long id) {
                //captura o id do UserType seleccionado na ListView
                String idUserType = String.valueOf(listaUserTypes.get(posicao).getId());
                Intent intent = new Intent(UserTypeListActivity.this, UserTypeEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", idUserType);
                startActivity(intent);
            }
        });

        //Configurar o listener fab
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserTypeListActivity.this, UserTypeEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });

        //preencher a listaUserTypes através da operação getAll do webservice
        class GetAllUserType extends AsyncTask<Void, Void, ArrayList<UserType>> {
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(UserTypeListActivity.this,
                        "A processar envio de dados...",
                        "Só um momento...",
                        false,
                        false);
            }

            @Override
            protected ArrayList<UserType> doInBackground(Void... aVoid) {
                // Runs on a worker thread. The result is handed to onPostExecute on the UI thread,
                // where views may be touched.
                return WebService_UserType.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<UserType> listaUserType) {
                // Dismissed before the list is shown, so the dialog closes even if showList fails.
                loading.dismiss();
                // The reference is replaced, not copied. showList builds the adapter over this
                // same list, so row positions match list indexes.
                UserTypeListActivity.this.listaUserTypes = listaUserType;
                showList();
            }
        }
        GetAllUserType getAllUserType = new GetAllUserType();
        getAllUserType.execute();

        Log.i("LOG:", "ListView_UserType - onCreate() COMPLETA");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    // Adapter que mostra a descrição de cada UserType numa linha da ListView

    private void showList() {

        class ListViewUserTypeAdapter extends ArrayAdapter<UserType> {

            ListViewUserTypeAdapter(Context context, List<UserType> objects) {
                // getView is overridden and inflates this layout itself, so ArrayAdapter's default
                // single-TextView binding is never used.
                super(context, R.layout.activity_user_type_list_item, objects);
            }

            @Override
            public View getView(int position,
                                View convertView,
                                ViewGroup parent) {

                // verifica se a “view” (linha) foi previamente definida no parâmetro convertView.
                // Se isso não se verificar, será inflada uma nova linha através do LayoutInflater.
                if (convertView == null) {
                    // Passing parent with attachToRoot false gives the row correct layout params
                    // while leaving it to the ListView to add the row.
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.activity_user_type_list_item,
                                    parent, false);
                }

                //Obter o objecto da posição “position”
                UserType user_type = getItem(position);

                //Mostrar a descrição do UserType na TextView da linha
                TextView textViewDescri = convertView.findViewById(R.id.textViewDescri);
                textViewDescri.setText(user_type.getDescri());

                //Devolver a “view” (linha) da ListView com a descrição do UserType
                return convertView;


            }
        }

        //Criar o adapter
        ListViewUserTypeAdapter adapter = new ListViewUserTypeAdapter(this, listaUserTypes);
        Log.i("LOG:", "adapter");

        //ligar o adapter ao ListView
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    /**
     * Same effect as the fab listener: opens the edit screen in insert mode.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, UserTypeEditActivity.class);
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

        if (id == R.id.inicio) {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity is started on top, so this list stays below it in the task.
            startActivityForResult(intent, 0);
        }

        return super.onOptionsItemSelected(item);
    }

}
