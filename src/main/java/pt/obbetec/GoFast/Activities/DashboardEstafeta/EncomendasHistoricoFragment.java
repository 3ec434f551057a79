/*
 * Fetches the logged-in courier's order history on a background thread and shows it in a ListView.
 * onCreateView binds the layout and starts GetAllUserOrder. That task opens a progress dialog,
 * calls the web service with the id from Settings.UserLogin, then closes the dialog, stores the
 * result in listaUserOrders and calls showList. showList wraps the list in
 * ListViewUserOrderAdapter, which fills each row's two text views from one order.
 */
package pt.obbetec.GoFast.Activities.DashboardEstafeta;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasHistoricoFragmentBinding;

/**
 * Lists the logged-in courier's finished orders (QUERY=EncomendaHistoricoEstafeta), each row with
 * the shop and home addresses.
 */
public class EncomendasHistoricoFragment extends Fragment {
    /**
     * Replaced as a whole by the task's result; showList reads it, so it must be set before
     * showList runs.
     */
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();
    private ListView listView;
    private EncomendasHistoricoFragmentBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EncomendasHistoricoFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        listView = binding.listViewUserOrder;
        // Starts a fresh fetch each time the view is created, so returning to this screen reloads
        // the history.
        new GetAllUserOrder().execute();
        return root;
    }

    private class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The last argument, false, makes the dialog non-cancelable, so it stays up until
            // onPostExecute dismisses it.
            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
        }

        @Override
        protected ArrayList<UserOrder> doInBackground(Void... voids) {
            return WebService_UserOrder.getAllHistorico(Settings.UserLogin.getId(), "EncomendaHistoricoEstafeta");
        }

        @Override
        protected void onPostExecute(ArrayList<UserOrder> aL) {
            // An IllegalArgumentException from any step here ends the method quietly; dismiss runs
            // first, so the dialog is closed before the list is built.
            try {
                loading.dismiss();
                listaUserOrders = aL;
                showList();
            } catch (IllegalArgumentException e){
            }
        }
    }

    private void showList() {
        ArrayAdapter<UserOrder> adapter = new ListViewUserOrderAdapter(binding.getRoot().getContext(), listaUserOrders);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    private class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {

        ListViewUserOrderAdapter(Context context, List<UserOrder> userOrders) {
            super(context, R.layout.activity_user_order_list_item2, userOrders);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row already has the layout inflated, so only a new row is inflated; both
            // cases then get their text overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item2, parent, false);
            }
            final UserOrder userOrder = getItem(position);
            TextView textViewLocLoja = convertView.findViewById(R.id.textViewLocLoja);
            textViewLocLoja.setText(userOrder.getLocLoja());
            TextView textViewLocCliente = convertView.findViewById(R.id.textViewLocCliente);
            textViewLocCliente.setText(userOrder.getLocCasa());
            return convertView;
        }
    }
}
