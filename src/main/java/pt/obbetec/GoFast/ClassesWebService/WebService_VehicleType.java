/*
 * Wraps the vehicle-type web endpoints in static calls that send one request each and map the
 * reply to VehicleType objects or on-screen feedback. add, update and delete return immediately
 * and do their work in a local AsyncTask. The task opens a modal progress dialog, sends the
 * request in doInBackground, then closes the dialog and shows or passes on the reply. get and
 * getAll block the caller instead, running the request on its thread and reading a JSON reply
 * whose "result" key is an array of rows. Each call creates its own WebServiceConnection, and no
 * state is kept between calls.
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

import pt.obbetec.GoFast.ClassesEntidade.VehicleType;

public class WebService_VehicleType {
    /**
     * Fire-and-forget: nothing is returned, and the only outcome the user sees is a toast with the
     * server's reply.
     */
    public static void add(VehicleType vehicletype, Activity activity){
        // Taken before the task is built so the local class can capture it as a final value; later
        // edits to vehicletype do not affect what is sent.
        final String Descri = vehicletype.getDescri();

        class AddVehicleType extends AsyncTask<Void,Void,String> {

            /**
             * Created in onPreExecute and closed in onPostExecute; AsyncTask calls these before
             * and after doInBackground, so the field is assigned before it is dismissed.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // With indeterminate and cancelable both false, the dialog cannot be closed by the
                // user and stays up until the request returns.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();

                // Only Descri is posted; the vehicle type's id is not part of the request.
                params.put("Descri",Descri);

                WebServiceConnection web = new WebServiceConnection();
                Log.i("LOG:", "WebService_VehicleType - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://api.example/PAP/APIs/VehicleType/VehicleTypeAdd.php");

                String res = web.sendPostRequest("https://api.example/PAP/APIs/VehicleType/VehicleTypeAdd.php", params);

                Log.i("LOG:", "WebService_VehicleType - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + res);

                return res;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                loading.dismiss();
                // The raw reply string is shown unchanged, success or error alike.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        AddVehicleType ui = new AddVehicleType();
        ui.execute();
    }

    /**
     * No AsyncTask here: the request runs on whichever thread calls get. Every failure path falls
     * through to returning the placeholder constructed with -1.
     */
    public static VehicleType get(int id) {
        VehicleType vehicletype = new VehicleType(-1);
        String result;

        WebServiceConnection web = new WebServiceConnection();

        Log.i("LOG:", "WebService_VehicleType - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://api.example/PAP/APIs/VehicleType/VehicleTypeGet.php?id=" + id);
        // The base URL ends in "?id=" and the id travels as a second argument rather than being
        // joined here.
        result = web.sendGetRequest("https://api.example/PAP/APIs/VehicleType/VehicleTypeGet.php?id=", String.valueOf(id));
        Log.i("LOG:", "WebService_VehicleType - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + result);

        JSONObject importJsonObject;
        JSONArray jsonArray;
        JSONObject jsonVehicleType;
        try {
            // Cria um objeto para importar o JSON
            importJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_VehicleType - Get() - JSONObject VehicleTypeJsonObject: " + importJsonObject );

            // Separa o JSON em JSONArray
            jsonArray = importJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_VehicleType - Get() - result: " + jsonArray);

            // Obtem objeto da tabela
            jsonVehicleType = jsonArray.getJSONObject(0);
            Log.i("LOG:", "WebService_VehicleType - Get() - JSON Object aluno: " + jsonVehicleType );

            // Atribui o JSONObject referente aos argumentos a um novo objeto do tipo VehicleType
            String descri = jsonVehicleType.getString("Descri");
            // The result takes its id from the argument, never from the reply. Example: get(7)
            // with reply {"result":[{"Descri":"Truck"}]} yields a VehicleType with id 7 and
            // description "Truck".
            vehicletype = new VehicleType(id,
                                            descri);


        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_VehicleType - get() - JSONException: "+e.getMessage());

        } catch (Exception e){
            // This broad catch means get never throws; callers learn of a failure only through the
            // placeholder object.
            e.printStackTrace();
            Log.i("LOG:", "WebService_VehicleType - get() - Exception: "+e.getMessage());
        }

        return vehicletype;
    }

    /**
     * Blocks the caller like get. Each parsed row is added before the next is read, so an error
     * part-way keeps the earlier rows: four rows with a missing "Descri" in the third return the
     * first two. A reply that is not valid JSON returns an empty list.
     */
    public static ArrayList<VehicleType> getAll(){
        ArrayList<VehicleType> listVehicleTypes = new ArrayList<>();

        String url = "https://api.example/PAP/APIs/VehicleType/VehicleTypeGetAll.php";
        WebServiceConnection web = new WebServiceConnection();
        String result = web.sendGetRequest(url);
        Log.i("LOG:", "WebService_VehicleType - getAll() - Execução da sendGetRequest com a resposta: " + result );

        try {
            // Cria um objeto para importar o JSON
            JSONObject importJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_VehicleType - getAll() - JSONObject: " + importJsonObject.toString() );

            // Separa o JSON em JSONArray
            JSONArray jsonArray = importJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_VehicleType - getAll() - JSONArray result: " + jsonArray);

            // Loop para correr todos os objetos em JSON, passá-los a objetos da classe e depois metê-los na Arraylist
            for (int i=0; i<jsonArray.length(); i++){
                // Obtem objeto da tabela
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                int id = jsonObject.getInt("ID");
                String desc = jsonObject.getString("Descri");

                listVehicleTypes.add(new VehicleType(id,desc));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_VehicleType - getAll() - JSONException: "+e.getMessage());

        } catch (Exception e){
            e.printStackTrace();
            Log.i("LOG:", "WebService_VehicleType - getAll() - Exception: "+e.getMessage());
        }

        return listVehicleTypes;
    }

    /**
     * Same task flow as add, except the POST includes ID alongside Descri so the server knows
     * which row to update.
     */
    public static void update(VehicleType vehicletype, Activity activity){
        // Turned into a String because the form parameters map holds only String values.
        final String id = String.valueOf(vehicletype.getId());
        final String Descri = vehicletype.getDescri();

        class UpdateVehicleType extends AsyncTask<Void,Void,String>{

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
                Log.i("LOG:", "WebService_VehicleType - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/VehicleType/VehicleTypeUpdate.php" + id);

                String s = webServiceConnection.sendPostRequest("https://api.example/PAP/APIs/VehicleType/VehicleTypeUpdate.php",hashMap);

                Log.i("LOG:", "WebService_VehicleType - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + s);

                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                // The reply is toasted without checking whether the update succeeded.
                loading.dismiss();
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        UpdateVehicleType ui = new UpdateVehicleType();
        ui.execute();
    }

    /**
     * Returns at once; the server reply goes to reply when the request finishes.
     */
    public static void delete(final int id, Activity activity, Consumer<String> reply){

        // The local task captures id, activity and reply; reply runs from onPostExecute, which
        // AsyncTask executes on the UI thread.
        class DeleteVehicleType extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... params) {

                WebServiceConnection web = new WebServiceConnection();
                Log.i("LOG:", "WebService_VehicleType - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://api.example/PAP/APIs/VehicleType/VehicleTypeDelete.php?id=" + id);

                // Unlike add and update, which post form fields, deletion uses a GET with the id
                // supplied as a separate argument.
                String s = web.sendGetRequest("https://api.example/PAP/APIs/VehicleType/VehicleTypeDelete.php?id=", String.valueOf(id));

                Log.i("LOG:", "WebService_VehicleType - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + s);

                return s;
            }

            @Override
            protected void onPostExecute(String s){
                loading.dismiss();
                // Only a reply beginning with "DBMS OK" produces a toast. Other replies are seen
                // only by the caller's reply.
                if(s != null && s.startsWith("DBMS OK"))
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                // Runs after the dialog closes and for each reply, including null, so the consumer
                // must handle null as well as error text.
                reply.accept(s);
            }
        }
        DeleteVehicleType ui = new DeleteVehicleType();
        ui.execute();
    }
}
