package pt.obbetec.GoFast.Activities.ReportState;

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

import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesWebService.WebService_ReportState;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

/**
 * Shows every report state. Tapping a row opens the form in edit mode for that id, and the
 * floating button opens it in insert mode.
 */
public class ReportStateListActivity extends AppCompatActivity implements View.OnClickListener {

    // definição de Variaveis globais
    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;
    private ArrayList<ReportState> listaReportStates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_state_list);

        // Get the widgets reference from XML layout
        listView=findViewById(R.id.listViewReportState);
        fabAdd =findViewById(R.id.fabAdd);

        // adicionar ação da ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaReportStates, the same list given to the adapter, so the
                // tapped row and the record match.
                String idSelected = String.valueOf(listaReportStates.get(position).getId());
                Intent intent = new Intent(ReportStateListActivity.this, ReportStateEditActivity.class);
                // Only "SQL_UPDATE" is sent from here. The edit form treats "SQL_DELETE" the same
                // way.
                intent.putExtra("SQL_DML", "SQL_UPDATE");
                intent.putExtra("ID", idSelected);
                startActivity(intent);
            }
        });

        // adicionar ação ao botão Floating
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportStateListActivity.this, ReportStateEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });

        // Criação do Obj para o async task
        class GetAllReportState extends AsyncTask<Void, Void, ArrayList<ReportState>> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Mensagem de loading enquanto esta a executar
                loading = ProgressDialog.show(ReportStateListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);

            }

            @Override
            protected ArrayList<ReportState> doInBackground(Void... params) {
                // mandar buscar o ReportState através da classe que implementar a funcionalidade da conexão ao webservice (cliente)
                return WebService_ReportState.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<ReportState> reportStates) {
                super.onPostExecute(reportStates);
                loading.dismiss();
                // The field is replaced rather than filled, so showList has to build a new adapter
                // on the new list.
                listaReportStates =  reportStates;
                showList();
            }
        }

        // criei obj da classe ja criada
        GetAllReportState gAllReportState = new GetAllReportState();
        // chama a execução desse obj
        gAllReportState.execute();
        Log.i("LOG:", "ListView_ReportState - onCreate() COMPLETA" );
    }

    private void showList() {
        // Reuses the item layout activity_user_type_list_item and fills only textViewDescri. A row
        // is inflated only when there is no recycled view to reuse.
        class ListViewReportStateAdapter extends ArrayAdapter<ReportState> {
            ListViewReportStateAdapter(Context context, List<ReportState> objects) {
                super(context, R.layout.activity_user_type_list_item, objects);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(convertView==null) {
                    LayoutInflater lInflater = LayoutInflater.from(getContext());
                    convertView = lInflater.inflate(R.layout.activity_user_type_list_item, parent, false);
                }
                ReportState reportState = getItem(position);
                TextView textView = convertView.findViewById(R.id.textViewDescri);
                textView.setText(reportState.getDescri());
                return convertView;
            }
        }
        ListViewReportStateAdapter adapter= new ListViewReportStateAdapter(ReportStateListActivity.this, listaReportStates);
        Log.i("LOG:", "adapter" );
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido" );
    }

    /**
     * Starts the form in insert mode, the same as the fab listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ReportStateListActivity.this, ReportStateEditActivity.class);
        intent.putExtra("SQL_DML","SQL_INSERT");
        startActivity(intent);
    }


    // criação do layout
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // ação do menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id= item.getItemId();
        if (id == R.id.inicio) {
            Intent backhome_Intent = new Intent(this, MainActivity.class);
            // Opens MainActivity on top of this screen. The item is still passed on to super
            // afterwards.
            startActivityForResult(backhome_Intent, 0);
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
