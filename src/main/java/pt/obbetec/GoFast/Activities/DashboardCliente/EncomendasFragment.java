/*
 * Lists the logged-in client's accepted orders and opens one of them. GetAllUserOrder fetches them
 * in the background behind a progress dialog, then showList binds each order to a row that shows
 * the shop and home addresses. A row's button puts its order in Settings.UserEncomendaAtual and
 * navigates, so the next screen reads that shared field. onDestroyView clears the binding, and the
 * fetch checks it before touching the list.
 */
package pt.obbetec.GoFast.Activities.DashboardCliente;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;
import pt.obbetec.GoFast.databinding.EncomendasFragmentBinding;

public class EncomendasFragment extends Fragment {

    private EncomendasFragmentBinding binding;
    /**
     * Replaced by the fetched list; the adapter wraps this list directly.
     */
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<UserOrder>();
    private GoogleMap googleMap2;
    private ListView listView;
    private UserOrder userOrder = null;
    private ArrayList<LatLng> locationArrayList;
    private EditText report_reason;
    private RatingBar rating;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        binding = EncomendasFragmentBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        listView = binding.listViewUserOrder;


        // Mostra a lista pendente
        class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                // Non-cancelable, so the screen stays blocked until the fetch returns.
                loading = ProgressDialog.show(binding.getRoot().getContext(), "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<UserOrder> doInBackground(Void... voids) {
                // Passes the logged-in user's id as a string, so Settings.UserLogin must be set
                // before this screen opens.
                ArrayList<UserOrder> arrayUserOrders = WebService_UserOrder.getAllAceitesCliente(String.valueOf(Settings.UserLogin.getId()));
                return arrayUserOrders;
            }

            @Override
            protected void onPostExecute(ArrayList<UserOrder> pendentes) {
                // Dismissed before the binding check, so the dialog does not outlive a destroyed
                // view.
                loading.dismiss();
                // The view is gone when it was destroyed (a rotation, say) before the list arrived.
                if (binding == null) {
                    return;
                }
                listaUserOrders = pendentes;
                showList();
            }
        }

        GetAllUserOrder getAllUserOrder = new GetAllUserOrder();
        getAllUserOrder.execute();

        return root;
    }

    // Método para mostrar a tabela com a lista de encomendas
    private void showList() {

        // Rows are recycled: a row is inflated only when convertView is null, and both texts and
        // the click listener are set again for the current item.
        class ListViewUserOrderAdapter extends ArrayAdapter<UserOrder> {

            ListViewUserOrderAdapter(Context context, List<UserOrder> userOrders) {
                super(context, R.layout.activity_user_order_list_item3, userOrders);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Obtenha os dados do item para esta posição
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_user_order_list_item3, parent, false);
                }

                UserOrder UserOrder = getItem(position);


                TextView textViewLocalLoja = convertView.findViewById(R.id.textViewLocLoja);
                TextView textViewLocalCliente = convertView.findViewById(R.id.textViewLocCliente);
                ImageView buttonModal = convertView.findViewById(R.id.buttonModal);


                textViewLocalLoja.setText(UserOrder.getLocLoja());
                textViewLocalCliente.setText(UserOrder.getLocCasa());


                // Set again on every getView, so a recycled row opens the order it now shows, not
                // an earlier one.
                buttonModal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chosen order is handed over through the shared Settings field, not
                        // through navigation arguments.
                        Settings.UserEncomendaAtual = UserOrder;

                        // Finds the controller of the activity's nav host and moves to the order
                        // destination.
                        NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment_content_dashboard_cliente);
                        navController.navigate(R.id.nav_encomenda_cliente);
                    }
                });


                return convertView;
            }
        }

        // A partir de uma fonte de dados criar a convertor
        ListViewUserOrderAdapter adapter = new ListViewUserOrderAdapter(binding.getRoot().getContext(), listaUserOrders);
        Log.i("LOG:", "adapter");
        listView.setAdapter(adapter);
        Log.i("LOG:", "definido");


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
