/*
 * Drives one screen that creates, edits or deletes an order state, with the mode chosen by the
 * SQL_DML extra of the launching intent. Insert mode wires only the action and cancel buttons.
 * Update and delete modes share one branch that also reads the ID extra, wires the delete button
 * and fetches the record in an AsyncTask to fill the description field. The loading dialog is
 * shared state: the fetch's onPreExecute opens it and showOrderState closes it. Saving, and
 * closing the delete outcome, start a fresh list screen and then call finishAffinity.
 */
package pt.obbetec.GoFast.Activities.OrderState;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;
import pt.obbetec.GoFast.ClassesWebService.WebService_OrderState;
import pt.obbetec.GoFast.R;

public class OrderStateEditActivity extends AppCompatActivity {

    /**
     * Opened by GetOrderState.onPreExecute and dismissed in showOrderState; it stays null in
     * insert mode, where no fetch runs.
     */
    ProgressDialog loading;
    /**
     * Holds the record fetched in update or delete mode; it is assigned only in onPostExecute.
     */
    private OrderState orderState = null;

    private EditText editTextDescri;
    /**
     * Record id as text from the ID extra, set only in update and delete modes; it is parsed with
     * Integer.valueOf where used, so a non-numeric value throws NumberFormatException.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_edit);

        // Shows the up arrow, which onOptionsItemSelected handles by finishing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        editTextDescri = findViewById(R.id.editTextDescri);

        final TextView tvaction = findViewById(R.id.textView2);
        final Button buttonaction = findViewById(R.id.buttonAction);
        final Button buttoncancel = findViewById(R.id.buttonCancel);
        final FloatingActionButton deletebutton = findViewById(R.id.buttonDelete);
        Intent i = getIntent();
        String SQL_DML = i.getStringExtra("SQL_DML");

        // The SQL_DML extra selects the mode; a value matching no case leaves the buttons without
        // listeners, and a missing extra makes the String switch throw NullPointerException.
        switch (SQL_DML) {
            case "SQL_INSERT":
                tvaction.setText("Inserir Estado da Encomenda");
                buttonaction.setText("Inserir");

                buttonaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            // The next line runs as soon as add returns; no reply is checked here
                            // before leaving the screen.
                            WebService_OrderState.add(
                                    new OrderState(
                                            -1,
                                            editTextDescri.getText().toString().trim()
                                    ), OrderStateEditActivity.this);
                            startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                            // finishAffinity closes this screen and those beneath it in the task,
                            // so the list just started, which reloads in its onCreate, replaces
                            // the stale one.
                            finishAffinity();
                        }
                    }
                });

                buttoncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens another list screen on top; this edit screen is not finished and
                        // stays beneath it.
                        startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                    }
                });

                Log.i("LOG:", "Edicao_OrderState - onCreate() COMPLETA - SQL_INSERT ");
                break;

            case "SQL_UPDATE":
            // Delete shares the update branch, so the same form is loaded and the delete button is
            // what removes the record.
            case "SQL_DELETE":
                id = i.getStringExtra("ID");
                Log.i("LOG:", "OrderStateEdit - onCreate() - case Uptdate - ID: " + id);
                tvaction.setText("Editar Estado da Encomenda");
                buttonaction.setText("Editar");
                buttonaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validaDados()) {
                            WebService_OrderState.update(
                                    new OrderState(
                                            Integer.valueOf(id),
                                            editTextDescri.getText().toString().trim()
                                    ), OrderStateEditActivity.this);
                            startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                            finishAffinity();
                        }
                    }
                });

                deletebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id is already a String; String.valueOf returns the same text, or "null"
                        // if the extra was missing.
                        confirmDeleteOrderState(String.valueOf(id));
                    }
                });

                buttoncancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                    }
                });

                Log.i("LOG:", "OrderStateEdit - onCreate() - Class COMPLETA - SQL_UPDATE : Vou executar Get() com o Id: " + id);

                // Local AsyncTask: doInBackground runs the web-service get off the main thread,
                // and onPostExecute, back on the main thread, stores and shows the result.
                class GetOrderState extends AsyncTask<Void, Void, OrderState> {

                    @Override
                    protected void onPreExecute() {
                        // The dialog is not cancelable, so the user cannot back out of it before
                        // the fetch completes and showOrderState dismisses it.
                        loading = ProgressDialog.show(OrderStateEditActivity.this, "A processar envio de dados...", "Só um momento...", false, false);
                    }

                    @Override
                    protected OrderState doInBackground(Void... voids) {
                        return WebService_OrderState.get(Integer.valueOf(id));
                    }

                    @Override
                    protected void onPostExecute(OrderState orderState) {
                        OrderStateEditActivity.this.orderState = orderState;
                        showOrderState(OrderStateEditActivity.this.orderState);
                    }
                }
                GetOrderState gt = new GetOrderState();
                // Runs after all listeners are set, so the form is ready once the dialog closes.
                gt.execute();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up returns to the screen beneath by finishing this one, unlike the cancel button,
            // which stacks a new list.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the form from a fetched record and dismisses the dialog; it must only run after
     * GetOrderState.onPreExecute has set loading.
     */
    private void showOrderState(OrderState orderState) {
        editTextDescri.setText(String.valueOf(orderState.getDescri()));
        loading.dismiss();
    }

    /**
     * Returns false and shows a toast when the description is blank, so both save handlers skip
     * the web-service call.
     */
    private boolean validaDados() {
        // Checks the trimmed text that the entity is built with.
        if (editTextDescri.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Preencha a Descrição do OrderState.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Asks for confirmation, then deletes through the web service and branches on the text reply
     * passed to the callback.
     */
    private void confirmDeleteOrderState(String id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderStateEditActivity.this);
        alertDialogBuilder.setMessage("Confirma a eliminação?");
        alertDialogBuilder.setPositiveButton("Sim",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The third argument is the callback that receives the server reply as
                        // resposta.
                        WebService_OrderState.delete(Integer.valueOf(id), OrderStateEditActivity.this, resposta -> {

                            // The server reply starts with a DBMS status prefix
                            if (resposta.startsWith("DBMS OK")) {
                                startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                                finishAffinity();
                            } else {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OrderStateEditActivity.this);
                                // The dialog is not cancelable, so the only way out is the fechar
                                // button, which returns to the list just as success does.
                                alertDialogBuilder.setCancelable(false);

                                // A reply that matches neither error prefix gets no title but still
                                // shows its text.
                                if (resposta.startsWith("DBMS ERRO")) {
                                    // For example, a reply beginning "DBMS ERRO" is titled ERRO
                                    // and shows its full text as the message.
                                    alertDialogBuilder.setTitle("ERRO");
                                }
                                if (resposta.startsWith("DBMS VIR")) {
                                    alertDialogBuilder.setTitle("INFO");
                                }

                                alertDialogBuilder.setMessage(resposta);
                                alertDialogBuilder.setPositiveButton("fechar", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        startActivity(new Intent(OrderStateEditActivity.this, OrderStateListActivity.class));
                                        finishAffinity();
                                    }
                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }
                });

        // Choosing Não only closes the dialog; the record stays and the screen is unchanged.
        alertDialogBuilder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
