/*
 * Sends UserEstafetaVehicle records to a remote PHP backend and reads them back; each record ties
 * a user to a vehicle type with a date and a Matricula. add, update and delete run one request
 * each in a local AsyncTask with a progress dialog, and show the reply in a toast or pass it to a
 * consumer. get and getAll run on the calling thread and parse the "result" array of the JSON
 * reply. Each parsed row then costs two more requests, WebService_User.get and
 * WebService_VehicleType.get, which replace its id-only User and VehicleType. Dates are written as
 * the LocalDate's own text and read back by parsing "yyyy-MM-dd HH:mm:ss".
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserEstafetaVehicle;
import pt.obbetec.GoFast.ClassesEntidade.VehicleType;

public class WebService_UserEstafetaVehicle {

    /**
     * All values are turned into text here, on the caller's thread, before the task is created; a
     * null user or vehicle type throws here.
     */
    public static void add(final UserEstafetaVehicle obj, Activity activity) {

        //Guardar as variaveis do objeto
        final String Id                  = String.valueOf(obj.getId());
        final String UserEstafeta        = String.valueOf(obj.getUser().getId());
        final String Vehicle             = String.valueOf(obj.getVehicleType().getId());
        // The LocalDate's text has no time part, while get and getAll parse a "yyyy-MM-dd
        // HH:mm:ss" value; a null date is posted as the text "null".
        final String Date                = String.valueOf(obj.getData());
        final String Matricula           = String.valueOf(obj.getMatricula());

        class AddUserEstafetaVehicle extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Not cancelable by the user; it closes only in onPostExecute.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {

                //Colocar os parametros a ser passados
                HashMap<String,String> params = new HashMap<>();

                params.put("ID",Id);
                params.put("UserEstafetaID",UserEstafeta);
                params.put("VeiculoID",Vehicle);
                params.put("Data",Date);
                params.put("Matricula",Matricula);

                //Inicia conexao via WebServiceConnection
                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserEstafetaVehicle - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleAdd.php");
                // The reply text becomes the task result and is shown to the user in
                // onPostExecute.
                String msg = con.sendPostRequest("https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleAdd.php",params);
                Log.i("LOG:", "WebService_UserEstafetaVehicle - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);

                return msg;

            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Every reply is shown, success or error text alike, unlike delete, which shows
                // only replies starting with "DBMS OK".
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }

        AddUserEstafetaVehicle o = new AddUserEstafetaVehicle();
        o.execute();
    }


    /**
     * Unlike UserConfig's get, this never returns null, and it always makes three blocking
     * requests, including the two lookups at the end.
     */
    public static UserEstafetaVehicle get(int ID) {

        // Placeholder with id -1, kept when the request or the parsing fails (a row deleted
        // meanwhile, for one). Its parts have id -1 too, so the lookups below answer placeholders.
        UserEstafetaVehicle userEstafetaVehicle = new UserEstafetaVehicle(-1, new User(-1), new VehicleType(-1), null, null);
        //Chama a classe WebServiceConnection
        WebServiceConnection con = new WebServiceConnection();
        //Log
        Log.i("LOG:", "WebService_UserEstafetaVehicle - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleGet.php?ID=" + String.valueOf(ID));
        //Chama a função para Executar o pedido PHP
        String msg = con.sendGetRequest("https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleGet.php?ID=", String.valueOf(ID));
        //Log
        Log.i("LOG:", "WebService_UserEstafetaVehicle - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + msg);

        //Ler os dados em JSON
        try {
            //Tranforma o Resultado numa Json
            JSONObject obj = null;
            // A null or malformed reply fails here; the catch blocks below only log it, so the
            // placeholder is what gets returned.
            obj = new JSONObject(msg);
            //Log
            Log.i("LOG:", "WebService_UserEstafetaVehicle - Get() - JSONObject UserEstafetaVehicleJsonObject: " + obj);

            // "result" nome do objeto em que está o JSONArray
            JSONArray result = obj.getJSONArray("result");
            //Log
            Log.i("LOG:", "WebService_UserEstafetaVehicle - Get() - result: " + result);

            //Usa apenas o primeiro elemento do "result"
            JSONObject jo = result.getJSONObject(0);
            //Log
            Log.i("LOG:", "WebService_UserEstafetaVehicle - Get() - JSON Object aluno: " + jo);

            // Only these fields are read from the row; the record's id comes from the ID argument,
            // not from the row's "ID".
            int     tUserID     = Integer.parseInt(jo.getString("UserEstafetaID"));
            int     tVeiculoID  = Integer.parseInt(jo.getString("VeiculoID"));
            String  tMatricula  = jo.getString("Matricula");

            // A date that fails to parse, such as one with no time part, leaves Data null, yet the
            // record is still built with the other fields.
            String strData = jo.getString("Data");
            // This value is always either replaced by the parse result or left unused.
            Date date = new Date();
            LocalDate Data = null;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strData);
                // SimpleDateFormat parses in the default time zone and the conversion uses the
                // same zone, so the LocalDate keeps the day written in the text.
                Data = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            } catch (Exception e) {
                // Logs the whole row rather than the exception, so the parse error's message is
                // not recorded.
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + jo);
            }
            //Instanciar o objeto
            userEstafetaVehicle = new UserEstafetaVehicle(ID, new User(tUserID), new VehicleType(tVeiculoID), Data, tMatricula);

        } catch (JSONException e) {
            // No return here: the placeholder from the start survives and still goes through the
            // lookups below.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserEstafetaVehicle - get() - JSONException: " + e.getMessage());
        } catch (
                Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserEstafetaVehicle - get() - Exception: " + e.getMessage());
        }

        // Runs even after a failure, in which case the lookups are made with id -1.
        userEstafetaVehicle.setUser(WebService_User.get(userEstafetaVehicle.getUser().getId()));
        userEstafetaVehicle.setVehicleType(WebService_VehicleType.get(userEstafetaVehicle.getVehicleType().getId()));

        // The caller tells a failed lookup apart by the record's id being -1.
        return userEstafetaVehicle;
    }

    /**
     * A total failure gives an empty list, and a failure partway keeps the earlier rows; a row
     * whose date does not parse is still added, with a null date.
     */
    public static ArrayList<UserEstafetaVehicle> getAll() {
        ArrayList <UserEstafetaVehicle> list = new ArrayList<>();

        //Chama a classe WebServiceConnection
        WebServiceConnection con = new WebServiceConnection();

        //Chama a função para Executar o pedido PHP
        String msg = con.sendGetRequest("https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleGetAll.php");

        //Log
        Log.i("LOG:", "WebService_UserEstafetaVehicle - getAll() - Execução da sendGetRequest com a resposta: " + msg);

        try{

            //Transformar a string recebida em JSONObject
            JSONObject obj = new JSONObject(msg);
            //Log
            Log.i("LOG:", "WebService_UserEstafetaVehicle - getAll() - JSONObject: " + obj.toString());

            //"result" nome do objeto em que está o JSONArray
            JSONArray result = obj.getJSONArray("result");
            //Log
            Log.i("LOG:", "WebService_UserEstafetaVehicle - getAll() - JSONArray result: " + result);

            //Percorrer a JSONArray
            for (int i=0; i<result.length(); i++){

                //Tranformar em JSONObject o elemento relacionado ao índice do array
                JSONObject jo = result.getJSONObject(i);

                //Ler os campos JSON
                int auxID               = jo.getInt("ID");
                // getInt accepts numeric strings too, so text and number ids both parse.
                int auxUserEstafetaID   = jo.getInt("UserEstafetaID");
                int auxVeiculoID        = jo.getInt("VeiculoID");
                String auxMatricula     = jo.getString("Matricula");

                // Each row gets its own SimpleDateFormat, and a date failure is handled inside the
                // loop so it does not stop the remaining rows.
                String strData = jo.getString("Data");
                Date date = new Date();
                LocalDate Data = null;
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strData);
                    Data = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                } catch (Exception e) {
                    Log.i("LOG:", "WebService_Matricula - GetALL() - Exception: " + e.getStackTrace());
                }
                //Instanciar o objeto
                UserEstafetaVehicle a = new UserEstafetaVehicle(auxID,
                                                                new User(auxUserEstafetaID),
                                                                new VehicleType(auxVeiculoID),
                                                                Data,
                                                                auxMatricula);

                //Guarda o objeto na lista
                list.add(a);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserEstafetaVehicle - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserEstafetaVehicle - getAll() - Exception: " + e.getMessage());
        }

        // Two blocking lookups per row, so N rows cost 1 + 2N requests in all.
        for(UserEstafetaVehicle i : list){
            i.setUser(WebService_User.get(i.getUser().getId()));
            i.setVehicleType(WebService_VehicleType.get(i.getVehicleType().getId()));
        }

        return list;
    }

    /**
     * Objects are captured, so their ids are read on the background thread, and a null user or
     * vehicle type fails there.
     */
    public static void update(final UserEstafetaVehicle obj, Activity activity) {

        final int Id                     = obj.getId();
        final User Estafeta              = obj.getUser();
        // Inside the task, VehicleType names this local, so VehicleType.getId() is a call on this
        // object, not on the class.
        final VehicleType VehicleType    = obj.getVehicleType();
        final String Matricula           = obj.getMatricula();
        // Sent as String.valueOf(Date): a null date becomes the text "null" and a set one has no
        // time part.
        final LocalDate Date             = obj.getData();

        class UpdateUserEstafetaVehicle extends AsyncTask<Void, Void, String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A Atualizar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                //Colocar os parametros a ser passados
                HashMap<String, String> params = new HashMap<>();

                params.put("ID",String.valueOf(Id));
                params.put("UserEstafetaID",String.valueOf(Estafeta.getId()));
                params.put("VeiculoID",String.valueOf(VehicleType.getId()));
                params.put("Matricula",Matricula);
                // Same date text as add, which the read side parses with a pattern that expects a
                // time.
                params.put("Data",String.valueOf(Date));

                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserEstafetaVehicle - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleUpdate.php");
                // Posts to the update endpoint; the reply is passed to onPostExecute.
                String msg = con.sendPostRequest("https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleUpdate.php",params);
                Log.i("LOG:", "WebService_UserEstafetaVehicle - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);

                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
                // Dismissed before the toast, on the main thread.
                loading.dismiss();
                // Every reply is shown, including error text from the server.
                Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
            }
        }
        UpdateUserEstafetaVehicle o = new UpdateUserEstafetaVehicle();
        o.execute();

    }

    /**
     * Same flow as UserConfig's delete; the consumer runs on the main thread once the dialog is
     * gone.
     */
    public static void delete(final int ID, Activity activity, Consumer<String> reply) {
        class DeleteUserEstafetaVehicle extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                WebServiceConnection con = new WebServiceConnection();
                Log.i("LOG:", "WebService_UserEstafetaVehicle - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleDelete.php?ID=");
                // The id is passed separately from the base URL, which ends in "?ID=".
                String msg = con.sendGetRequest("https://backend.example/PAP/APIs/UserEstafetaVehicle/UserEstafetaVehicleDelete.php?ID=",String.valueOf(ID));
                Log.i("LOG:", "WebService_UserEstafetaVehicle - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + msg);
                return msg;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                // Only a reply starting with "DBMS OK" is shown, but every reply reaches reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(activity,s,Toast.LENGTH_LONG).show();
                }
                // Called even for a null or failed reply, so the consumer must handle both.
                reply.accept(s);
            }
        }
        DeleteUserEstafetaVehicle o = new DeleteUserEstafetaVehicle();

        o.execute();
    }

}
