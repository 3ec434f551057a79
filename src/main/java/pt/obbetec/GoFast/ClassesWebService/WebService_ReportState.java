/*
 * Reads, creates, updates and deletes report states through remote HTTP endpoints that answer in
 * JSON or plain text. Reads (get, getAll) run synchronously on the calling thread and turn the
 * JSON "result" array into ReportState objects. Writes (add, update, delete) each build a local
 * AsyncTask: the progress dialog opens on the UI thread, the request runs in the background, and
 * the server's reply is shown as a toast once it returns. Only delete hands that reply back to the
 * caller, through a Consumer.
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

import pt.obbetec.GoFast.ClassesEntidade.ReportState;

public class WebService_ReportState {

    //Add--------------------------------------------------------------------------------------------
    public static void add (ReportState reportState, Activity activity) {

        // Read here on the calling thread so the local task class can capture it as an effectively
        // final value.
        String Descri = reportState.getDescri();

        // Declared inside the method so it can use the captured Descri and activity without
        // fields; each call creates and runs a new instance.
        class AddReportState extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;


            // carregar o paineld e precessamento dos dados;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both booleans false give a determinate, non-cancelable dialog, so the user
                // cannot close it; only onPostExecute dismisses it.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Shows the server's raw reply text, whatever it says, success or error.
                Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
            }

            //Enviar as informações dos campos para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                HashMap<String,String> params = new HashMap<>();
                // The description is the only POST field; the new ID is not sent.
                params.put("Descri", Descri);

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_ReportState - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://gofast.example/PAP/APIs/ReportState/ReportStateAdd.php");
                String response = wsc.sendPostRequest("https://gofast.example/PAP/APIs/ReportState/ReportStateAdd.php",params);
                Log.i("LOG:", "WebService_ReportState - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        // execute() returns at once, so add returns before the request finishes and gives the
        // caller no result.
        AddReportState ae = new AddReportState();
        ae.execute();
    }

    //Get--------------------------------------------------------------------------------------------
    public static ReportState get (int ReportStateID) {

        // Sentinel with ID -1, returned unchanged if the request, parsing or any field read fails.
        ReportState rs = new ReportState(-1);

        WebServiceConnection wsc = new WebServiceConnection();

        Log.i("LOG:", "WebService_ReportState - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://gofast.example/PAP/APIs/ReportState/ReportStateGet.php?id=" + ReportStateID);
        // Passes the base URL ending in "?id=" and the ID as text; runs on the calling thread, not
        // in an AsyncTask.
        String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/ReportState/ReportStateGet.php?id=", String.valueOf(ReportStateID));
        Log.i("LOG:", "WebService_ReportState - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + response);

        try {
            JSONObject rsJsonObject = new JSONObject(response);
            Log.i("LOG:", "WebService_ReportState - Get() - JSONObject ReportStateJsonObject: " + rsJsonObject);

            // Expects a body shaped like {"result":[{...}]}; a missing key or a non-JSON reply
            // throws JSONException and leaves the sentinel.
            JSONArray result = rsJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_ReportState - Get() - result: " + result);

            // Only the first row is used; an empty array throws JSONException, so the sentinel -1
            // object is returned.
            JSONObject jo = result.getJSONObject(0);
            Log.i("LOG:", "WebService_ReportState - Get() - JSON Object aluno: " + jo);

            String Descri = jo.getString("Descri");

            // The ID comes from the argument, not the response; only Descri is read from the row.
            rs = new ReportState(ReportStateID, Descri);

        } catch(JSONException e) {
            // Every exception is logged and swallowed, so callers must check for ID -1 rather than
            // catch errors.
            e.printStackTrace();
            Log.i("LOG:", "WebService_ReportState - get() - JSONException: " + e.getMessage());
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.i("LOG:", "WebService_ReportState - get() - Exception: " + ex.getMessage());
        }

        return rs;
    }

    //GetAll-----------------------------------------------------------------------------------------
    public static ArrayList<ReportState> getAll() {

        //Instanciar o ArrayList
        ArrayList<ReportState> listReportState = new ArrayList<>();

        //Instanciar WebServiceConnection
        WebServiceConnection wsc = new WebServiceConnection();

        //Enviar o pedido e receber a Resposta
        String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/ReportState/ReportStateGetAll.php");
        // A failed request still reaches the parser, which then throws and yields an empty list.
        Log.i("LOG:", "WebService_ReportState - getAll() - Execução da sendGetRequest com a resposta: " + response);

        try {
            //Criar JSONObject  com a resposta
            JSONObject reportStateJsonObject = new JSONObject(response);
            Log.i("LOG:", "WebService_ReportState - getAll() - JSONObject: " + reportStateJsonObject.toString());

            //Obter o JSONArray com o nome result e colocal no JSONArray result
            JSONArray result = reportStateJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_ReportState - getAll() - JSONArray result: " + result);

            //Iterar o JSONArray e preencher a listReportState
            for (int i = 0; i < result.length(); i++) {
                // Rows are read in array order, so the list keeps the server's order.
                JSONObject jo = result.getJSONObject(i);

                // getInt accepts a JSON number or numeric text; anything else throws and stops the
                // loop.
                int ReportStateID = jo.getInt("ID");
                String Descri = jo.getString("Descri");

                // Rows added before a failing row stay in the list, so a bad row gives a partial
                // result rather than an empty one.
                listReportState.add(new ReportState(ReportStateID, Descri));
            }

        } catch(JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_ReportState - getAll() - JSONException: " + e.getMessage());
        } catch(Exception ex) {
            ex.printStackTrace();
            Log.i("LOG:", "WebService_ReportState - getAll() - Exception: " + ex.getMessage());
        }
        // Never null; empty when the request or parsing fails at the start.
        return listReportState;
    }

    //Update-----------------------------------------------------------------------------------------
    public static void update(ReportState reportState, Activity activity) {

        //Obter informações dos campos
        String id = String.valueOf(reportState.getId());
        // Captured before the task runs, so later changes to reportState do not affect the
        // request.
        String Descri = reportState.getDescri();

        // Same dialog, background POST and toast flow as add, but also sends the ID so the server
        // knows which row to change.
        class UpdateReportState extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            // carregar o prgressdialog e precessamento dos dados;
            @Override
            protected void onPreExecute() {
                // Same non-cancelable dialog as add, dismissed only in onPostExecute.
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
            }

            //Enviar as informações dos campos para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                HashMap<String,String> params = new HashMap<>();
                // Sent as text; the ID is turned into a string when the method starts.
                params.put("ID",id);
                params.put("Descri", Descri);

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_ReportState - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/ReportState/ReportStateUpdate.php" + id);
                String response = wsc.sendPostRequest("https://gofast.example/PAP/APIs/ReportState/ReportStateUpdate.php",params);
                Log.i("LOG:", "WebService_ReportState - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        UpdateReportState ue = new UpdateReportState();
        ue.execute();
    }

    //Delete-----------------------------------------------------------------------------------------
    public static void delete(int id, Activity activity, Consumer<String> reply) {

        // Sends the ID as a GET query rather than a POST body, and reports the outcome through the
        // reply callback.
        class DeleteReportState extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            // carregar o prgressdialog e precessamento dos dados;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            //No final
            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // The toast appears only for a reply starting with "DBMS OK"; other replies,
                // including null, show nothing here.
                if (s != null && s.startsWith("DBMS OK")) {
                    Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
                }
                // Called on the UI thread with the raw reply, possibly null, whether or not the
                // delete worked.
                reply.accept(s);
            }

            //Enviar o pedido de remoção para o ficheiro PHP
            @Override
            protected String doInBackground(Void... v) {

                WebServiceConnection wsc = new WebServiceConnection();

                Log.i("LOG:", "WebService_ReportState - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/ReportState/ReportStateDelete.php?id=" + id);
                String response = wsc.sendGetRequest("https://gofast.example/PAP/APIs/ReportState/ReportStateDelete.php?id=", String.valueOf(id));
                Log.i("LOG:", "WebService_ReportState - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + response);

                return response;
            }
        }

        DeleteReportState de = new DeleteReportState();

        // Returns at once; the caller learns the result only through reply.
        de.execute();
    }
}
