package pt.obbetec.GoFast.Activities.UserNotification;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserNotification;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserNotification;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Lists all notifications. Tapping a row opens the edit screen in SQL_UPDATE mode with its id; the
 * add button opens it in SQL_INSERT mode.
 */
public class UserNotificationListActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView listView;

    private FloatingActionButton fabAdd;

    /**
     * Replaced by the fetched list before showList, so ListView positions index this list
     * directly.
     */
    private ArrayList<UserNotification> listaUserNotifications = new ArrayList<>();

    /**
     * Shown while the list loads; kept here so that onDestroy can release it with the screen.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notification_list);

        listView = findViewById(R.id.listViewUserNotification);
        fabAdd = findViewById(R.id.fabAdd);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recebe o id do objecto com base na position da ListView
                String idPK = String.valueOf(listaUserNotifications.get(position).getId());

                // Com o idPK envio a execução para a Activity de Editar registro
                // Para uma possível operação de "UPDATE"
                // Envio o id do objecto
                Intent intent = new Intent(UserNotificationListActivity.this, UserNotificationEditActivity.class);
                // Envio a informação do tipo de operação a operar com os dados do objecto
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                // The id travels as a String; the edit screen parses it with Integer.parseInt.
                intent.putExtra("ID", idPK);
                startActivity(intent);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Envio a execução para a Activity de Editar registro
                // Para uma possível operação de "INSERT"
                Intent intent = new Intent(UserNotificationListActivity.this, UserNotificationEditActivity.class);
                // Envio a informação do tipo de operação a operar com os dados do objecto
                intent.putExtra("SQL_DML", "SQL_INSERT");
                // Chama a nova Activity
                startActivity(intent);
            }
        });


        // Faz o Get através da execução de uma Thread - As operação Web Service tem que ser executadas através de uma Thread
        class GetAllUserNotification extends AsyncTask<Void, Void, ArrayList<UserNotification>> {
            @Override
            protected void onPreExecute() {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading = ProgressDialog.show(UserNotificationListActivity.this,
                        "A processar envio de dados...",
                        "Só um momento...",
                        false, false);
            }

            @Override
            protected ArrayList<UserNotification> doInBackground(Void... params) {
                // Estas operações não são suportadas na Thread do UI(Userinterface)
                // Faz o GET dos dados
                return WebService_UserNotification.getAll();

            }

            @Override
            protected void onPostExecute(ArrayList<UserNotification> retorno) {
                // Estas operações são suportadas na Thread do UI(Userinterface)
                loading.dismiss();
                listaUserNotifications = retorno;
                showList();
            }
        } // FIM DA THREAD
        // The list is fetched only in onCreate. That is why the edit screen starts a new instance
        // of this activity after a change instead of returning here.
        new GetAllUserNotification().execute();

        Log.i("LOG:", "ListView_UserNotification - onCreate() COMPLETA");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left or rotated while loading takes its dialog with it; the task's later
        // dismiss then does nothing.
        if (loading != null) loading.dismiss();
    }

    private void showList() {
        class ListViewUserNotificationAdapter extends ArrayAdapter<UserNotification> {

            ListViewUserNotificationAdapter(Context context, List<UserNotification> listaUserNotifications) {
                super(context, R.layout.activity_user_notification_list_item, listaUserNotifications);
            }

            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Reuses the recycled row when there is one and inflates a new row only when there
                // is not.
                View listItemView = convertView;
                if (null == convertView) {
                    listItemView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_notification_list_item, parent, false);
                }

                // Each notification shown needs a non-null sender, receiver and date, because
                // their getters are dereferenced here.
                UserNotification auxUserNotification = getItem(position);
                TextView textViewEnvia = listItemView.findViewById(R.id.textViewEnvia);
                textViewEnvia.setText(auxUserNotification.getUserSend().getName());

                TextView textViewRecebe = listItemView.findViewById(R.id.textViewRecebe);
                textViewRecebe.setText(auxUserNotification.getUserRecive().getName());

                TextView textViewDate = listItemView.findViewById(R.id.textViewDate);
                textViewDate.setText(auxUserNotification.getDateReceived().toString());

                return listItemView;
            }
        }

        ListViewUserNotificationAdapter adapter = new ListViewUserNotificationAdapter(this, listaUserNotifications);
        Log.i("LOG:", "adapter");

        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    /**
     * Sends the same extras as the add button: SQL_INSERT and no id.
     */
    @Override
    public void onClick(View v) {
        // Faz um INSERT

        // Para uma possível operação de "INSERT"
        Intent intent = new Intent(this, UserNotificationEditActivity.class);
        // Envio a informação do tipo de operação a operar com os dados do objecto
        intent.putExtra("SQL_DML", "SQL_INSERT");
        // Chama a nova Activity
        this.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Define qual o menu desta Activity
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menuonlyhome, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Quando se utiliza o item.getItemId(),  ugal ao case será o item.getItemId() do
        // item que criado em através do ficheiro menu Resources
        switch (item.getItemId()) {

            case R.id.inicio:
                // Chamar a MainActivity
                startActivityForResult(new Intent(this, MainActivity.class), 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }


}
