/*
 * Loads the courier's accepted orders off the main thread and shows them as a list of store and
 * client addresses. onCreateView starts GetAllUserOrder, which shows a blocking progress dialog,
 * fetches in the background, then dismisses the dialog and hands the result to showList. The row
 * button stores the chosen order in Settings.UserEncomendaAtual before navigating, and the
 * current-order screen reads it from there.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasAceitesFragmentBinding;

/**
 * Lists the orders getAllAceites returns for the logged-in user's id. Tapping a row makes that order
 * current and opens the map screen.
 */
public class EncomendasAceites extends Fragment {
    /**
     * Starts empty and is replaced wholesale by the fetched list, not appended to.
     */
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();
    private ListView listView;
    private EncomendasAceitesFragmentBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EncomendasAceitesFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        listView = binding.listViewUserOrder;
        // A new task runs each time the view is created, so coming back to this screen fetches the
        // list again.
        new GetAllUserOrder().execute();
        return root;
    }

    private class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and cancelable are both false, so the user cannot dismiss the dialog;
            // only onPostExecute does.
            loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
        }

        @Override
        protected ArrayList<UserOrder> doInBackground(Void... voids) {
            // Runs on a background thread; the user id is passed as a string.
            return WebService_UserOrder.getAllAceites(String.valueOf(Settings.UserLogin.getId()));
        }

        @Override
        protected void onPostExecute(ArrayList<UserOrder> aL) {
            // dismiss throws IllegalArgumentException when the dialog's window is no longer
            // attached, for example after the activity is gone; the catch then also skips
            // showList.
            try {
                loading.dismiss();
                listaUserOrders = aL;
                showList();
            } catch (IllegalArgumentException e){
            }
        }
    }

    private void showList() {
        // A fresh adapter is built over the current list on each call.
        ArrayAdapter<UserOrder> adapter = new ListViewUserOrderAdapter(binding.getRoot().getContext(), listaUserOrders);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");
    }

    private class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {

        ListViewUserOrderAdapter(Context context, List<UserOrder> userOrders) {
            super(context, R.layout.activity_user_order_list_item4, userOrders);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // A row layout is inflated only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item4, parent, false);
            }
            final UserOrder userOrder = getItem(position);
            TextView textViewLocLoja = convertView.findViewById(R.id.textViewLocLoja);
            textViewLocLoja.setText(userOrder.getLocLoja());
            TextView textViewLocCliente = convertView.findViewById(R.id.textViewLocCliente);
            textViewLocCliente.setText(userOrder.getLocCasa());
            ImageView buttonEdit = convertView.findViewById(R.id.buttonModal);
            // The listener is set again on every bind, so a recycled row always points at the
            // order for its current position.
            buttonEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // EncomendaAtualFragment reads this to enable its buttons and place the
                    // markers.
                    Settings.UserEncomendaAtual = userOrder;
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_estafeta).navigate(R.id.nav_encomenda_atual);
                }
            });
            return convertView;
        }
    }
}
