/*
 * Sends UserConfig records to a remote PHP backend and reads them back. add, update and delete
 * each wrap one request in a local AsyncTask, so the request runs off the caller's thread while
 * the dialog and reply handling run on the main thread. get and getAll call WebServiceConnection
 * directly on the calling thread and parse a JSON object whose "result" array holds the rows.
 * After parsing, they replace each row's id-only User with the result of WebService_User.get,
 * which is one more request per row. No state is shared: every call builds its own connection and
 * task.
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

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserConfig;

public class WebService_UserConfig {

    /**
     * Fields are turned into strings here on the caller's thread, so changes made to obj after add
     * returns do not reach the request.
     */
    public static void add(final UserConfig obj, Activity activity) {

        //Guardar as variaveis do objeto
        final String Id       = String.valueOf(obj.getId());
        // A null getUser() throws NullPointerException here, before any task is created.
        final String User     = String.valueOf(obj.getUser().getId());
        // String.valueOf turns a null Descri or Value into the literal text "null", which is what
        // gets posted.
        final String Descri   = String.valueOf(obj.getDescri());
        final String Value    = String.valueOf(obj.getValue());

        class AddUserConfig extends AsyncTask<Void, Void, String> {

            /**
             * Created in onPreExecute and dismissed in onPostExecute; both run on the main thread.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument is false, so the user cannot cancel the dialog; it stays until
                // onPostExecute runs.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {
                //Colocar os parametros a ser passados
                HashMap<String,String> params = new HashMap<>();

                params.put("ID",Id);
                params.put("UserID",User);
                params.put("Descri",Descri);
                params.put("Value",Value);

                //Inicia conexao via WebServiceConnection
                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserConfig - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://backend.example/PAP/APIs/UserConfig/UserConfigAdd.php");
                // The server reply is returned only to onPostExecute, which ignores it, so the
                // caller of add never learns whether the insert worked.
                String msg = con.sendPostRequest("https://backend.example/PAP/APIs/UserConfig/UserConfigAdd.php",params);
                Log.i("LOG:", "WebService_UserConfig - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);
                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
            }
        }
        AddUserConfig o = new AddUserConfig();
        // execute returns at once, so add returns before the request has been sent.
        o.execute();
    }


    /**
     * Blocks the calling thread for the config request and then the user request. It returns null
     * when parsing fails, instead of a placeholder.
     */
    public static UserConfig get(int ID) {

        // Every failing path in the try block returns null, so by the time the user lookup at the
        // end runs, this -1 placeholder has always been replaced.
        UserConfig userConfig = new UserConfig(-1);
        //Chama a classe WebServiceConnection
        WebServiceConnection con = new WebServiceConnection();
        //Log
        Log.i("LOG:", "WebService_UserConfig - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://backend.example/PAP/APIs/UserConfig/UserConfigGet.php?ID=" + String.valueOf(ID));
        //Chama a função para Executar o pedido PHP
        String msg = con.sendGetRequest2ID("https://backend.example/PAP/APIs/UserConfig/UserConfigGet.php?ID=", String.valueOf(ID),"&QUERY=","CONFIG");
        //Log
        Log.i("LOG:", "WebService_UserConfig - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + msg);

        //Ler os dados em JSON
        try {
            //Tranforma o Resultado numa Json
            JSONObject obj = null;
            // A null or non-JSON reply fails here and is caught below, so the method returns null.
            obj = new JSONObject(msg);
            //Log
            Log.i("LOG:", "WebService_UserConfig - Get() - JSONObject UserConfigJsonObject: " + obj);

            // "result" nome do objeto em que está o JSONArray
            JSONArray result = obj.getJSONArray("result");
            //Log
            Log.i("LOG:", "WebService_UserConfig - Get() - result: " + result);

            //Usa apenas o primeiro elemento do "result"
            JSONObject jo = result.getJSONObject(0);
            //Log
            Log.i("LOG:", "WebService_UserConfig - Get() - JSON Object aluno: " + jo);

            // An empty "result" array already fails at getJSONObject(0), giving null. IDs are read
            // as text and parsed, so both "12" and 12 work; non-numeric text throws
            // NumberFormatException, which the generic catch turns into null.
            int tID = Integer.parseInt(jo.getString("ID"));
            int tUserID = Integer.parseInt(jo.getString("UserID"));
            String tDescri  = jo.getString("Descri");
            String tValue    = jo.getString("Value");

            //Instanciar o objeto
            userConfig = new UserConfig(tID, new User(tUserID), tDescri, tValue);

        } catch (JSONException e) {
            // Missing keys such as "result" or "Value" end up here.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserConfig - get() - JSONException: " + e.getMessage());
            return null;


        } catch (
                Exception e) {
            // Catches what the JSON handler does not, such as NumberFormatException from the ID
            // parsing.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserConfig - get() - Exception: " + e.getMessage());
            return null;

        }

        // The parsed User holds only an id; this second request replaces it with whatever
        // WebService_User.get returns for that id.
        userConfig.setUser(WebService_User.get(userConfig.getUser().getId()));

        return userConfig;
    }

    /**
     * Unlike get, this never returns null. A total failure gives an empty list, and a failure
     * partway keeps the rows already added.
     */
    public static ArrayList<UserConfig> getAll() {
        ArrayList <UserConfig> list = new ArrayList<>();

        //Chama a classe WebServiceConnection
        WebServiceConnection con = new WebServiceConnection();

        //Chama a função para Executar o pedido PHP
        String msg = con.sendGetRequest("https://backend.example/PAP/APIs/UserConfig/UserConfigGetAll.php");

        //Log
        Log.i("LOG:", "WebService_UserConfig - getAll() - Execução da sendGetRequest com a resposta: " + msg);

        // If, for example, the third of five rows lacks "Value", the loop stops there and the list
        // holds only the first two rows, with no sign of the error to the caller.
        try{

            //Transformar a string recebida em JSONObject
            JSONObject obj = new JSONObject(msg);
            //Log
            Log.i("LOG:", "WebService_UserConfig - getAll() - JSONObject: " + obj.toString());

            //"result" nome do objeto em que está o JSONArray
            JSONArray result = obj.getJSONArray("result");
            //Log
            Log.i("LOG:", "WebService_UserConfig - getAll() - JSONArray result: " + result);

            //Percorrer a JSONArray
            for (int i=0; i<result.length(); i++){

                //Tranformar em JSONObject o elemento relacionado ao índice do array
                JSONObject jo = result.getJSONObject(i);

                //Ler os campos JSON
                int auxID = jo.getInt("ID");
                // getInt also accepts numeric strings, so this row format matches what get parses
                // with Integer.parseInt.
                int auxUserID = jo.getInt("UserID");
                String auxDescri = jo.getString("Descri");
                String auxValue = jo.getString("Value");

                //Instanciar o objeto
                UserConfig a = new UserConfig(auxID, new User(auxUserID), auxDescri, auxValue);

                //Guarda o objeto na lista
                list.add(a);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserConfig - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserConfig - getAll() - Exception: " + e.getMessage());
        }


        // Runs after parsing, one blocking user request per row, so N rows cost 1 + N requests.
        for(UserConfig i : list){
            i.setUser(WebService_User.get(i.getUser().getId()));
        }

        return list;
    }

    /**
     * Unlike add, the User object itself is captured, so getId() is called later on the background
     * thread, and a null user fails there rather than in the caller.
     */
    public static void update(final UserConfig obj, Activity activity) {

        final int Id            = obj.getId();
        final User User         = obj.getUser();
        final String Descri     = obj.getDescri();
        final String Value      = obj.getValue();

        class UpdateUserConfig extends AsyncTask<Void, Void, String> {

            /**
             * No dialog is shown, so the user gets no sign that an update is in progress.
             */
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(Void... v) {
                //Colocar os parametros a ser passados
                HashMap<String, String> params = new HashMap<>();

                params.put("ID",String.valueOf(Id));
                params.put("UserID",String.valueOf(User.getId()));
                // Null Descri or Value are put into the map as null rather than as the text "null"
                // that add sends.
                params.put("Descri",Descri);
                params.put("Value",Value);

                //Inicia conexao via WebServiceConnection
                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserConfig - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://backend.example/PAP/APIs/UserConfig/UserConfigUpdate.php");
                // The reply is handed to an empty onPostExecute, so update gives no success or
                // failure feedback.
                String msg = con.sendPostRequest("https://backend.example/PAP/APIs/UserConfig/UserConfigUpdate.php", params);
                Log.i("LOG:", "WebService_UserConfig - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);

                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
            }
        }
        UpdateUserConfig o = new UpdateUserConfig();
        o.execute();

    }

    /**
     * The reply consumer is called from onPostExecute, so it runs on the main thread after the
     * dialog has closed.
     */
    public static void delete(final int ID, Activity activity, Consumer<String> reply) {
        class DeleteUserConfig extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {

                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserConfig - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://backend.example/PAP/APIs/UserConfig/UserConfigDelete.php?ID=");
                // The id is passed separately from the base URL, which ends in "?ID=".
                String msg = con.sendGetRequest("https://backend.example/PAP/APIs/UserConfig/UserConfigDelete.php?ID=",String.valueOf(ID));
                Log.i("LOG:", "WebService_UserConfig - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);
                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
                // Dismissed before the toast and the consumer, so reply code runs with the dialog
                // already gone.
                loading.dismiss();
                // Only a reply starting with "DBMS OK" is shown. Every reply still reaches the
                // caller's reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                reply.accept(s);

            }
        }
        DeleteUserConfig o = new DeleteUserConfig();

        o.execute();
    }

}
