/*
 * Wraps the OrderState endpoints of the remote API. add, update and delete run their request in an
 * AsyncTask and report the server's text reply on the given Activity. get and getAll fetch and
 * parse JSON on the caller's own thread. Each call builds its own WebServiceConnection, so calls
 * share no state. Reads expect a JSON object whose "result" array holds entries with "Descri", and
 * getAll also reads "ID". Any parse failure is logged and swallowed, so the method returns its
 * default value instead of throwing.
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.OrderState;

public class WebService_OrderState
{
    // Função para adicionar um OrderState à base de dados.
    // Parâmetros necessários:  Objeto OrderState criado (seguido de "new OrderState();" e preenchido com os valores a inserir), Contexto
    public static void add(final OrderState orderState, final Activity activity)
    {
        // The description is copied before the task starts, so changes made to orderState after
        // add returns do not change what is sent.
        final String descri = orderState.getDescri();
        // In this local AsyncTask, onPreExecute and onPostExecute run on the UI thread and
        // doInBackground runs on a worker thread, so the dialog and toast are touched only from
        // the UI thread while the network call stays off it.
        class AddOrderState extends AsyncTask<Void,Void,String>
        {
            ProgressDialog loading;

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                // The last argument, false, makes the dialog non-cancelable, so it stays up until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected void onPostExecute(String s)
            {
                super.onPostExecute(s);
                loading.dismiss();
                // The raw server reply is shown as is, and the caller receives no result from add.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Void... v)
            {
                HashMap<String,String> params = new HashMap<>();
                // Descri is the only form field posted; no ID is sent.
                params.put("Descri",descri);

                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/OrderState/OrderStateAdd.php";
                Log.i("LOG:","WebService_OrderState - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://api.example/PAP/APIs/OrderState/OrderStateAdd.php");
                String res = rh.sendPostRequest(path,params);
                Log.i("LOG:","WebService_OrderState - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }
        }
        AddOrderState ae = new AddOrderState();
        // AsyncTask.execute must be called from the UI thread, so add itself must be called there.
        ae.execute();
    }

    // Função para adquirir um OrderState da base de dados.
    // Parâmetros necessários: o inteiro correspondente ao código ID do OrderState a adquirir.
    //
    // A função devolve um objeto do tipo OrderState
    public static OrderState get(int state_id)
    {
        // This default is returned when the request or parsing fails, including when the result
        // array is empty, since getJSONObject(0) then throws a JSONException.
        OrderState retorno = new OrderState(-1);
        //definição da ligação
        WebServiceConnection rh = new WebServiceConnection();
        String path = "https://api.example/PAP/APIs/OrderState/OrderStateGet.php?id=";
        Log.i("LOG:", "WebService_OrderState - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + path + state_id);
        // No AsyncTask is used here: the request runs on whatever thread calls get, and get
        // returns only after the reply has been read.
        String json = rh.sendGetRequest(path, String.valueOf(state_id));
        Log.i("LOG:", "WebService_OrderState - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + json);
        try {
            JSONObject OrderStateJsonObject = new JSONObject(json);
            Log.i("LOG:", "WebService_OrderState - Get() - JSONObject OrderStateJsonObject: " + OrderStateJsonObject);
            JSONArray result = OrderStateJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_OrderState - Get() - result: " + result);
            // Only the first entry is read; any further entries are ignored.
            JSONObject estado = result.getJSONObject(0);
            Log.i("LOG:", "WebService_OrderState - Get() - JSON Object aluno: " + estado);

            String Descri = estado.getString("Descri");
            // The id of the returned object is the argument, not a value taken from the reply.
            retorno = new OrderState(state_id,Descri);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_OrderState - get() - JSONException: " + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("LOG:", "WebService_OrderState - get() - Exception: " + e.getMessage());
        }
        return retorno;
    }

    // Função para receber todos os OrderState que existem na base de dados.
    //
    // A função devolve um ArrayList do tipo OrderState
    public static ArrayList<OrderState> getAll()
    {
        // The list stays empty if the request or parsing fails before the first entry.
        ArrayList<OrderState> retorno = new ArrayList<>();
        //definição da ligação
        WebServiceConnection rh = new WebServiceConnection();
        String path = "https://api.example/PAP/APIs/OrderState/OrderStateGetAll.php";
        String json = rh.sendGetRequest(path);
        Log.i("LOG:", "WebService_OrderState - getAll() - Execução da sendGetRequest com a resposta: " + json);
        try {
            // Recupera dados da resposta JSON
            JSONObject res = new JSONObject(json);
            Log.i("LOG:", "WebService_OrderState - getAll() - JSONObject: " + res.toString());
            JSONArray resultados = res.getJSONArray("result");
            Log.i("LOG:", "WebService_OrderState - getAll() - JSONArray result: " + resultados);
            // Entries are added one by one, so a bad entry stops the loop while the list keeps the
            // entries read before it; for example, if the third of five fails, two are returned.
            for (int i = 0; i < resultados.length(); i++) {
                JSONObject oneEstado = resultados.getJSONObject(i);

                // getInt also accepts numbers sent as strings, such as "7"; a missing or
                // non-numeric ID throws a JSONException, which ends the loop.
                int id = oneEstado.getInt("ID");
                String Descri = oneEstado.getString("Descri");

                OrderState e = new OrderState(id,Descri);
                retorno.add(e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_OrderState - getAll() - JSONException: " + e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.i("LOG:", "WebService_OrderState - getAll() - Exception: " + e.getMessage());
        }
        return retorno;
    }

    // Função para alterar o valor Descri, que encadeia ao valor do ID fornecido, na base de dados.
    // Parâmetros necessários: Objeto OrderState criado (seguido de "new OrderState();") e preenchido com os valores a inserir, Contexto
    public static void update(final OrderState orderState, final Activity activity)
    {
        // Both values are captured before the task starts, and the ID is sent as its decimal
        // string, so 4 becomes "4".
        final String id = String.valueOf(orderState.getId());
        final String descri = orderState.getDescri();
        class UpdateOrderState extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put("ID",id);
                params.put("Descri",descri);

                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/OrderState/OrderStateUpdate.php";
                Log.i("LOG:","WebService_OrderState - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/OrderState/OrderStateUpdate.php" + id);
                String res = rh.sendPostRequest(path,params);
                Log.i("LOG:","WebService_OrderState - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }
        }

        UpdateOrderState ulj = new UpdateOrderState();
        ulj.execute();
    }

    // Função para remover um OrderState da base de dados.
    // Parâmetros necessários: inteiro correspondente ao ID do OrderState a apagar , Contexto, e o que trata a resposta
    public static void delete(final int state_id, final Activity activity, final Consumer<String> reply)
    {
        // Unlike add and update, the reply is handed to the caller through reply once the dialog
        // closes.
        class DeleteOrderState extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v)
            {
                WebServiceConnection rh = new WebServiceConnection();
                String path = "https://api.example/PAP/APIs/OrderState/OrderStateDelete.php?id=";
                Log.i("LOG:","WebService_OrderState - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/OrderState/OrderStateDelete.php?id=" + state_id);
                // Deletion is a GET with the id as its only parameter, not a POST.
                String res = rh.sendGetRequest(path,String.valueOf(state_id));
                Log.i("LOG:","WebService_OrderState - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);
                return res;
            }

            @Override
            protected void onPostExecute(String s)
            {
                loading.dismiss();

                // A toast appears only when the reply starts with "DBMS OK". Other replies are
                // silent but still reach reply.
                if(s != null && s.startsWith("DBMS OK"))
                {
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                // This runs for every reply, including a null one; a null reply consumer would
                // throw here after the dialog has already been dismissed.
                reply.accept(s);
            }

        }

        DeleteOrderState dl = new DeleteOrderState();
        dl.execute();
    }
}
