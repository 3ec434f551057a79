/*
 * Wraps the user-type web endpoints in static calls that each make one request and turn the reply
 * into UserType objects or user feedback. add, update and delete return at once: each runs its
 * request in a local AsyncTask. That task shows a modal progress dialog first, does the request in
 * doInBackground, then dismisses the dialog and reports the reply. get and getAll use no task;
 * they run the request on the calling thread and parse a JSON reply whose "result" key holds an
 * array of rows. No state is shared between calls; each builds its own WebServiceConnection.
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

import pt.obbetec.GoFast.ClassesEntidade.UserType;

public class WebService_UserType {
    /**
     * Returns before the request finishes and gives the caller no result; the only feedback is the
     * toast showing the server's reply text.
     */
    public static void add(UserType usertype, Activity activity){
        // Read once here so the local task class can capture it; the description sent is the one
        // the object held when add was called, even if it changes later.
        final String Descri = usertype.getDescri();

        class AddUserType extends AsyncTask<Void,Void,String> {

            /**
             * Set in onPreExecute and dismissed in onPostExecute, which AsyncTask runs in that
             * order around doInBackground, so it is never null when dismissed.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // The two false flags make the dialog non-indeterminate and non-cancelable, so the
                // user cannot close it; only onPostExecute does.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();

                // The server gets only the Descri form field; any id held by the passed object is
                // not sent.
                params.put("Descri",Descri);

                WebServiceConnection web = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserType - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://api.example/PAP/APIs/UserType/UserTypeAdd.php");

                String res = web.sendPostRequest("https://api.example/PAP/APIs/UserType/UserTypeAdd.php", params);

                Log.i("LOG:", "WebService_UserType - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);

                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();
                // The reply is shown as-is, whether it reports success or an error.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        AddUserType ui = new AddUserType();
        ui.execute();
    }

    /**
     * Runs on the caller's thread with no AsyncTask, and returns the placeholder built with -1
     * whenever the request or any parsing step fails.
     */
    public static UserType get(int id) {
        UserType usertype = new UserType(-1);
        String result;

        WebServiceConnection web = new WebServiceConnection();

        Log.i("LOG:", "WebService_UserType - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://api.example/PAP/APIs/UserType/UserTypeGet.php?id=" + id);
        // The id is passed as a separate argument next to a base URL that already ends in "?id=".
        result = web.sendGetRequest("https://api.example/PAP/APIs/UserType/UserTypeGet.php?id=", String.valueOf(id));
        Log.i("LOG:", "WebService_UserType - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + result);

        JSONObject importJsonObject;
        JSONArray jsonArray;
        JSONObject jsonUserType;
        try {
            // Cria um objeto para importar o JSON
            importJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_UserType - Get() - JSONObject UserTypeJsonObject: " + importJsonObject );

            // Separa o JSON em JSONArray
            jsonArray = importJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserType - Get() - result: " + jsonArray);

            // Obtem objeto da tabela
            jsonUserType = jsonArray.getJSONObject(0);
            Log.i("LOG:", "WebService_UserType - Get() - JSON Object aluno: " + jsonUserType );

            // Atribui o JSONObject referente aos argumentos a um novo objeto do tipo UserType
            String descri = jsonUserType.getString("Descri");
            // The id comes from the argument, not from the reply. Example: get(3) with reply
            // {"result":[{"Descri":"Admin"}]} returns a UserType with id 3 and description
            // "Admin".
            usertype = new UserType(id,
                                    descri);


        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserType - get() - JSONException: "+e.getMessage());

        } catch (Exception e){
            // Catching every other exception too means get never throws; a caller can detect
            // failure only by receiving the placeholder object.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserType - get() - Exception: "+e.getMessage());
        }

        return usertype;
    }

    /**
     * Also synchronous. Rows are appended one by one, so a failure mid-array keeps the rows read
     * before it: with three rows where the second lacks "ID", the list holds only the first. An
     * unparseable reply gives an empty list.
     */
    public static ArrayList<UserType> getAll(){
        ArrayList<UserType> listUserTypes = new ArrayList<>();

        String url = "https://api.example/PAP/APIs/UserType/UserTypeGetAll.php";
        WebServiceConnection web = new WebServiceConnection();
        String result = web.sendGetRequest(url);
        Log.i("LOG:", "WebService_UserType - getAll() - Execução da sendGetRequest com a resposta: " + result );

        try {
            // Cria um objeto para importar o JSON
            JSONObject importJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_UserType - getAll() - JSONObject: " + importJsonObject.toString() );

            // Separa o JSON em JSONArray
            JSONArray jsonArray = importJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserType - getAll() - JSONArray result: " + jsonArray);

            // Loop para correr todos os objetos em JSON, passá-los a objetos da classe e depois metê-los na Arraylist
            for (int i=0; i<jsonArray.length(); i++){
                // Obtem objeto da tabela
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int id = jsonObject.getInt("ID");
                String desc = jsonObject.getString("Descri");

                listUserTypes.add(new UserType(id,desc));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserType - getAll() - JSONException: "+e.getMessage());

        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserType - getAll() - Exception: "+e.getMessage());
        }

        return listUserTypes;
    }

    /**
     * Follows the same task pattern as add, but the POST carries ID as well as Descri so the
     * server can tell which row to change.
     */
    public static void update(UserType usertype, Activity activity){
        // Converted to text here because every form field value is a String.
        final String id = String.valueOf(usertype.getId());
        final String Descri = usertype.getDescri();

        class UpdateUserType extends AsyncTask<Void,Void,String>{

            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... params) {
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("ID",id);
                hashMap.put("Descri",Descri);

                WebServiceConnection webServiceConnection = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserType - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/UserType/UserTypeUpdate.php" + id);

                String s = webServiceConnection.sendPostRequest("https://api.example/PAP/APIs/UserType/UserTypeUpdate.php",hashMap);

                Log.i("LOG:", "WebService_UserType - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + s);

                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                // No success check is made; any reply, error text included, is shown.
                loading.dismiss();
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        UpdateUserType ui = new UpdateUserType();
        ui.execute();
    }

    /**
     * Returns at once; the server reply goes to reply when the request finishes.
     */
    public static void delete(final int id, Activity activity, Consumer<String> reply){

        // The task captures id, activity and reply; reply is called from onPostExecute, which
        // AsyncTask runs on the UI thread.
        class DeleteUserType extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... params) {

                WebServiceConnection web = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserType - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/UserType/UserTypeDelete.php?id=" + id);

                // Deletion is sent as a GET with the id as a separate argument, unlike add and
                // update, which POST form fields.
                String s = web.sendGetRequest("https://api.example/PAP/APIs/UserType/UserTypeDelete.php?id=", String.valueOf(id));

                Log.i("LOG:", "WebService_UserType - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + s);

                return s;
            }

            @Override
            protected void onPostExecute(String s){
                loading.dismiss();
                // Only a reply starting with "DBMS OK" is shown. Any other reply reaches the
                // caller only through reply.
                if(s != null && s.startsWith("DBMS OK"))
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                // Called after the dialog is dismissed and for each reply, null included, so the
                // caller must cope with null and with failure text.
                reply.accept(s);
            }
        }
        DeleteUserType ui = new DeleteUserType();
        ui.execute();
    }
}
