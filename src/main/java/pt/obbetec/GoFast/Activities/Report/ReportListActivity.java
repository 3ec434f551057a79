/*
 * Fetches all reports in the background and shows each one as a row with the client user's name,
 * the Estafeta user's name and the state description. Tapping a row opens ReportEditActivity in
 * update mode with that report's id, and fabAdd opens it in insert mode. The loading dialog is
 * held in a field so onDestroy can dismiss it.
 */
package pt.obbetec.GoFast.Activities.Report;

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

import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesWebService.WebService_Report;
import pt.obbetec.GoFast.MainActivity;
import pt.obbetec.GoFast.R;

public class ReportListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Replaced as a whole by the load. The row click listener indexes it by position, which
     * matches the adapter because showList builds the adapter over this same list.
     */
    private ArrayList<Report> listaReports = new ArrayList<>();

    private ListView listView;
    private FloatingActionButton fabAdd;
    /** The loading dialog, released in onDestroy if the screen goes while its list loads. */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);

        listView = findViewById(R.id.listViewReport);      //ligacao ao xml
        fabAdd = findViewById(R.id.fabAdd);
        //listener p a lista
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //update
                Report selectedReport = ReportListActivity.this.listaReports.get(position);
                String mID = String.valueOf(selectedReport.getId());
                Intent intent = new Intent(ReportListActivity.this, ReportEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_UPDATE");       //será update
                intent.putExtra("ID", mID);
                startActivity(intent);
            }
        });

        //listener fabAdd
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReportListActivity.this, ReportEditActivity.class);
                intent.putExtra("SQL_DML", "SQL_INSERT");
                startActivity(intent);
            }
        });

        // Shows the dialog and fetches every report off the UI thread, then stores the result and
        // builds the list on the UI thread.
        class GetAllReport extends AsyncTask<Void,Void, ArrayList<Report>> {
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(ReportListActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
            }
            @Override
            protected ArrayList<Report> doInBackground(Void... voids) {
                ArrayList<Report> arrayreports = WebService_Report.getAll();
                return arrayreports;
            }
            @Override
            protected void onPostExecute(ArrayList<Report> arrayreports) {
                loading.dismiss();
                // The field is assigned before showList, so the adapter and the click listener
                // refer to the same list object.
                listaReports = arrayreports;
                showList();
            }
        }
        new GetAllReport().execute();
        Log.i("LOG:", "ListView_Report - onCreate() COMPLETA");
    }

    private void showList() {
        // Fills each row from its Report. The row layout is given to the super constructor as well
        // as inflated in getView.
        class ListViewReportAdapter extends ArrayAdapter<Report> {

            public ListViewReportAdapter(Context context, List<Report> entities) {
                super(context, R.layout.activity_report_list_item, entities);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // A recycled row view is reused as it is. A new row is inflated with attach set to
                // false, because the ListView adds the returned view itself.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.activity_report_list_item, parent, false);
                }

                //ir buscar a informação a colocar na celula
                Report entity = getItem(position);

                TextView tvCliente = convertView.findViewById(R.id.textViewCliente);
                // The client, Estafeta and state of every report must be non-null, or the row
                // throws NullPointerException.
                tvCliente.setText(entity.getUserClient().getName());

                TextView tvEstafeta = convertView.findViewById(R.id.textViewEstafeta);
                tvEstafeta.setText(entity.getUserEstafeta().getName());

                TextView tvReportState = convertView.findViewById(R.id.textViewReportState);
                tvReportState.setText(entity.getReportState().getDescri());

                return convertView;
            }
        }
        ListViewReportAdapter adapter = new ListViewReportAdapter(this, listaReports);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter); //apresenta na vista
        Log.i("LOG:", "definido");
    }
    /**
     * Starts an insert in the same way as fabAdd's listener.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(ReportListActivity.this, ReportEditActivity.class);
        intent.putExtra("SQL_DML", "SQL_INSERT");
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater m = getMenuInflater();
        m.inflate(R.menu.menuonlyhome, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // inicio opens MainActivity with request code 0. Every item, inicio included, is then
        // passed on to super.
        if(id == R.id.inicio) {
            Intent i = new Intent(this, MainActivity.class);
            startActivityForResult(i,0);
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
