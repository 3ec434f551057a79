/*
 * Runs the form that creates, edits or deletes one delivery order, choosing the mode from the
 * "SQL_DML" extra. onCreate starts background tasks that load users into the client and courier
 * spinners and order states into the state spinner. In insert mode it also loads all orders, so
 * that showReferencia can derive the next reference; in edit or delete mode it loads the order
 * named by the "ID" extra, and showUserOrder fills the form with it. Spinner listeners keep the
 * chosen ids in idC, idE and idOS, which validaDados checks before the save button calls
 * WebService_UserOrder.add or update. The loaded order reaches the delete button through
 * Settings.UserOrderTemp, and each finished save or delete reopens UserOrderListActivity and calls
 * finishAffinity.
 */
package pt.obbetec.GoFast.Activities.UserOrder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;
import pt.obbetec.GoFast.ClassesWebService.WebService_OrderState;
import pt.obbetec.GoFast.ClassesWebService.WebService_User;
import pt.obbetec.GoFast.ClassesWebService.WebService_UserOrder;
import pt.obbetec.GoFast.R;
import pt.obbetec.GoFast.Settings;

public class UserOrderEditActivity extends AppCompatActivity {

    private EditText editTextObs, editTextReference, editTextWeight;
    private Spinner spinnerCliente, spinnerEstafeta, spinnerOrderState;

    /**
     * Ids kept as text. id is the order from the "ID" extra; idC, idE and idOS are the selected
     * client, courier and state, set only by the spinner listeners, and validaDados treats null as
     * nothing chosen.
     */
    private String id, idC, idE, idOS;

    /**
     * Holds the order fetched in edit mode and stays null in insert mode; the update button reads
     * its store and home locations from here.
     */
    private UserOrder UserOrder = null;
    /**
     * Each list is replaced, not filled, when its task ends; the spinner listeners index the
     * current list by position, so it must be the list the spinner's adapter shows.
     */
    private ArrayList<User> listaUserClientes = new ArrayList<>();
    private ArrayList<User> listaUserEstafetas = new ArrayList<>();
    private ArrayList<OrderState> listaOrderStates = new ArrayList<>();
    private ArrayList<UserOrder> listaUserOrders = new ArrayList<>();

    /**
     * Activity-wide dialog used only by GetUserOrder; each task declared inside onCreate shadows
     * it with its own field.
     */
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        spinnerCliente = findViewById(R.id.spinnerCliente);
        spinnerEstafeta = findViewById(R.id.spinnerEstafeta);
        spinnerOrderState = findViewById(R.id.spinnerOrderState);
        editTextObs = findViewById(R.id.editTextObs);
        editTextReference = findViewById(R.id.editTextReferencia);
        editTextWeight = findViewById(R.id.editTextPeso);

        TextView textViewTitulo = findViewById(R.id.textView2);
        Button buttonAction = findViewById(R.id.buttonAction);
        Button buttonCancel = findViewById(R.id.buttonCancel);
        FloatingActionButton buttonDelete = findViewById(R.id.buttonDelete);

        Intent intent = getIntent();
        // Must be set by the caller: a switch on a null string throws NullPointerException, and a
        // value other than the three cases leaves the buttons without listeners.
        String SQL_DML = intent.getStringExtra("SQL_DML");

        // Loads users for the client spinner, showing a dialog the user cannot cancel (the last
        // argument of ProgressDialog.show) until onPostExecute dismisses it.
        class GetAllCliente extends AsyncTask<Void, Void, ArrayList<User>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(UserOrderEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                return WebService_User.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<User> _listaUserClientes) {
                loading.dismiss();
                // Empties the list object the field held before the field is pointed at the new
                // result.
                listaUserClientes.clear();
                listaUserClientes = _listaUserClientes;
                showCliente();
            }
        }

        // Calls the same WebService_User.getAll as GetAllCliente, so the courier spinner offers
        // the same users as the client spinner.
        class GetAllEstafeta extends AsyncTask<Void, Void, ArrayList<User>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(UserOrderEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<User> doInBackground(Void... voids) {
                return WebService_User.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<User> _listaUserEstafetas) {
                loading.dismiss();
                listaUserEstafetas.clear();
                listaUserEstafetas = _listaUserEstafetas;
                showEstafeta();
            }
        }

        // Loads order states and hands them to showOrderState, which fills the state spinner and
        // attaches its listener.
        class GetAllOrderState extends AsyncTask<Void, Void, ArrayList<OrderState>> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(UserOrderEditActivity.this, "A processar dados...", "Só um momento...", false, false);
            }

            @Override
            protected ArrayList<OrderState> doInBackground(Void... voids) {
                return WebService_OrderState.getAll();
            }

            @Override
            protected void onPostExecute(ArrayList<OrderState> _listaOrderStates) {
                loading.dismiss();
                listaOrderStates.clear();
                listaOrderStates = _listaOrderStates;
                showOrderState();
            }
        }

        switch (SQL_DML) {
            case "SQL_INSERT":

                // In insert mode all orders are fetched only so that showReferencia can compute
                // the next reference from them.
                class GetAllUserOrder extends AsyncTask<Void, Void, ArrayList<UserOrder>> {
                    ProgressDialog loading;

                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserOrderEditActivity.this, "A processar dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected ArrayList<UserOrder> doInBackground(Void... voids) {
                        return WebService_UserOrder.getAll();
                    }

                    @Override
                    protected void onPostExecute(ArrayList<UserOrder> _listaUserOrders) {
                        loading.dismiss();
                        listaUserOrders.clear();
                        listaUserOrders = _listaUserOrders;
                        showReferencia();
                    }
                }

                new GetAllUserOrder().execute();

                textViewTitulo.setText("Inserir Encomendas");
                buttonAction.setText("Inserir");

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validaDados makes sure the three ids are set and the weight text is not
                        // empty before they are parsed here.
                        if (validaDados()) {
                            // The form has no addresses, so a new order is saved without them.
                            WebService_UserOrder.add(new UserOrder(-1, new User(Integer.parseInt(idC)), new User(Integer.parseInt(idE)), new OrderState(Integer.parseInt(idOS)),
                                    editTextObs.getText().toString(), editTextReference.getText().toString(), Double.parseDouble(editTextWeight.getText().toString()), "", ""), UserOrderEditActivity.this);
                            // Reopening the list and then calling finishAffinity drops this form
                            // and the list below it from the stack, so Back does not lead to the
                            // old list.
                            startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                            finishAffinity();
                        }
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike saving, this starts a fresh list without finishing this form,
                        // which stays on the back stack.
                        startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                    }
                });

                new GetAllCliente().execute();
                new GetAllEstafeta().execute();
                new GetAllOrderState().execute();

                Log.i("LOG:", "Edicao_UserOrder - onCreate() COMPLETA - SQL_INSERT ");

                break;

            case "SQL_UPDATE":
            case "SQL_DELETE":
                // ID arrives as text and is parsed with Integer.parseInt both when the order is
                // fetched and when it is saved.
                id = intent.getStringExtra("ID");

                Log.i("LOG:", "UserOrderEdit - onCreate() - case Uptdate - ID: " + id);

                textViewTitulo.setText("Editar Encomendas");
                buttonAction.setText("Editar");

                //como vem preenchido e não se pode editar a reference
                //faço disable
                editTextReference.setEnabled(false);

                buttonAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Needs GetUserOrder to have finished, because the field UserOrder stays
                        // null until then and its locations are read here.
                        if (validaDados()) {
                            // The addresses are kept as the order had them.
                            WebService_UserOrder.update(new UserOrder(Integer.parseInt(id), new User(Integer.parseInt(idC)), new User(Integer.parseInt(idE)), new OrderState(Integer.parseInt(idOS)),
                                    editTextObs.getText().toString(), editTextReference.getText().toString(), Double.parseDouble(editTextWeight.getText().toString()), UserOrder.getLocLoja(), UserOrder.getLocCasa()), UserOrderEditActivity.this);
                            startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                            finishAffinity();
                        }
                    }
                });

                // Started before GetUserOrder. AsyncTask.execute runs tasks one at a time in start
                // order, so the three lists are in place when showUserOrder builds its spinners
                // from them.
                new GetAllCliente().execute();
                new GetAllEstafeta().execute();
                new GetAllOrderState().execute();

                buttonDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Takes the id from the order that showUserOrder stored, not from the "ID"
                        // extra.
                        confirmDeleteUserOrder(String.valueOf(Settings.UserOrderTemp.getId()));
                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                    }
                });

                Log.i("LOG:", "UserOrderEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // usa o loading da activity, que é fechado em showUserOrder()
                class GetUserOrder extends AsyncTask<Void, Void, UserOrder> {
                    @Override
                    protected void onPreExecute() {
                        loading = ProgressDialog.show(UserOrderEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected UserOrder doInBackground(Void... voids) {
                        return WebService_UserOrder.get(Integer.parseInt(id));
                    }

                    @Override
                    protected void onPostExecute(UserOrder _UserOrder) {
                        // Stored in the field before display; the update listener reads it later.
                        UserOrder = _UserOrder;
                        showUserOrder(UserOrder);
                    }
                }

                // Queued after the three lookups started above, so its result arrives last on the
                // main thread.
                new GetUserOrder().execute();

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes this form and returns to whatever screen is below it.
                finish();
                return true;
        }
        return (super.onOptionsItemSelected(item));
    }

    /**
     * Fills the text fields from the fetched order, rebuilds the three spinner adapters over the
     * current lists and selects each entry whose id matches the order's client, courier and state.
     * The listeners attached by showCliente, showEstafeta and showOrderState stay on the spinners,
     * so these selections also set idC, idE and idOS.
     */
    private void showUserOrder(UserOrder _userOrder) {

        editTextObs.setText(String.valueOf(_userOrder.getObs()));
        editTextReference.setText(String.valueOf(_userOrder.getReference()));
        editTextWeight.setText(String.valueOf(_userOrder.getWeight()));


        ArrayAdapter<User> adapter = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaUserClientes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        spinnerCliente.setSelection(getIndex(spinnerCliente, _userOrder.getUserClient()));

        ArrayAdapter<User> adapter1 = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adapter1);

        spinnerEstafeta.setSelection(getIndex(spinnerEstafeta, _userOrder.getUserEstafeta()));

        ArrayAdapter<OrderState> adapter2 = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaOrderStates);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderState.setAdapter(adapter2);

        spinnerOrderState.setSelection(getIndex2(spinnerOrderState, _userOrder.getOrderState()));

        // The delete button reads the id from here.
        Settings.UserOrderTemp = _userOrder;

        // Closes the dialog opened in GetUserOrder.onPreExecute; this is the only place that
        // dialog is dismissed.
        loading.dismiss();
    }

    //usado para definir o último não usado.
    private void showReferencia() {

        //caso seja zero significa que não existe nada inserido na tabela
        //portanto a referência é definida a 1
        int reference = listaUserOrders.size() == 0 ? 1 : (Integer.parseInt(listaUserOrders.get(listaUserOrders.size() - 1).getReference()) + 1);

        // The last order in the fetched list is taken as holding the highest reference: if it is
        // "41" the field shows 42, and with no orders it shows 1. A reference that is not an
        // integer makes parseInt throw NumberFormatException.
        editTextReference.setText(String.valueOf(reference));
        // Disabled so the derived reference is saved as computed.
        editTextReference.setEnabled(false);
    }

    /**
     * Shows the client list and records the chosen user's id in idC; the listener reads
     * listaUserClientes at the position the adapter reports.
     */
    private void showCliente() {
        ArrayAdapter<User> adapter = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaUserClientes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapter);

        spinnerCliente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

                User userSelecionado = listaUserClientes.get(i);
                idC = String.valueOf(userSelecionado.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {

            }
        });

    }

    /**
     * Same pattern as showCliente, for couriers, writing idE.
     */
    private void showEstafeta() {
        ArrayAdapter<User> adapter = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaUserEstafetas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerEstafeta.setAdapter(adapter);

        spinnerEstafeta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

                User userSelecionado = listaUserEstafetas.get(i);
                idE = String.valueOf(userSelecionado.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {

            }
        });
    }

    /**
     * Same pattern, for order states, writing idOS.
     */
    private void showOrderState() {
        ArrayAdapter<OrderState> adapter = new ArrayAdapter<>(UserOrderEditActivity.this, android.R.layout.simple_spinner_item, listaOrderStates);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOrderState.setAdapter(adapter);

        spinnerOrderState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l) {

                OrderState orderState = listaOrderStates.get(i);
                idOS = String.valueOf(orderState.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterview) {

            }
        });
    }


    /**
     * Finds an item by id, as two users may share a name. When nothing matches it returns 0 and
     * the first entry is selected.
     */
    private int getIndex(Spinner spinner, User user) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (((User) spinner.getItemAtPosition(i)).getId() == user.getId()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Same id lookup as getIndex, applied to order states, with the same fallback to position 0.
     */
    private int getIndex2(Spinner spinner, OrderState orderState) {

        for (int i = 0; i < spinner.getCount(); i++) {
            if (((OrderState) spinner.getItemAtPosition(i)).getId() == orderState.getId()) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Checks client, courier, state, weight and observation in that order and stops at the first
     * gap with a toast naming it. The reference is not checked, because showReferencia or
     * showUserOrder fills it.
     */
    private boolean validaDados() {
        if (idC == null) {
            Toast.makeText(this, "Preencha o Cliente do UserOrder.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (idE == null) {
            Toast.makeText(this, "Preencha o Estafeta do UserOrder.", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (idOS == null) {
            Toast.makeText(this, "Preencha o Estado do UserOrder.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editTextWeight.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha o Peso do UserOrder.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (editTextObs.getText().toString().isEmpty()) {
            Toast.makeText(this, "Preencha a Observação do UserOrder.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Asks for confirmation; on "Sim" it deletes the order and acts on the prefix of the service's
     * reply. "DBMS OK" reopens the list with a cleared stack; any other reply is shown in a dialog
     * titled ERRO or INFO by its prefix, or untitled otherwise, and that dialog's only button also
     * reopens the list.
     */
    private void confirmDeleteUserOrder(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Confirma a eliminação?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                WebService_UserOrder.delete(Integer.parseInt(id), UserOrderEditActivity.this, res -> {
                    if (res.startsWith("DBMS OK")) {
                        startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                        finishAffinity(); //limpa a pilha das activities
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(UserOrderEditActivity.this);
                        // Not cancelable, so the only way out is the fechar button, which leads
                        // back to the list.
                        builder.setCancelable(false);
                        if (res.startsWith("DBMS ERRO"))
                            builder.setTitle("ERRO");
                        if (res.startsWith("DBMS VIR"))
                            builder.setTitle("INFO");
                        builder.setMessage(res);
                        builder.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                startActivity(new Intent(UserOrderEditActivity.this, UserOrderListActivity.class));
                                finishAffinity(); //limpa a pilha das activities
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
            }
        });
        // Empty handler: the dialog closes itself and nothing is deleted.
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
