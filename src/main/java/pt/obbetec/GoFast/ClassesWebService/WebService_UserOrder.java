/*
 * Moves UserOrder records between the app and a remote HTTP service through WebServiceConnection,
 * sending order fields as named parameters and reading replies as JSON objects that hold a result
 * array. The add, update and delete methods each run a local AsyncTask: it shows a ProgressDialog
 * on the given Activity, sends the request on a background thread, then dismisses the dialog on
 * the main thread. The read methods run on the caller's thread and return only after every request
 * has answered. Each read parses result entries into orders that hold bare ids, then swaps the
 * client, UserEstafeta and order state for full objects from WebService_User.get and
 * WebService_OrderState.get. Parse errors are logged and swallowed, so reads return a placeholder,
 * null or a partial list instead of throwing.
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
import pt.obbetec.GoFast.ClassesEntidade.User;
import pt.obbetec.GoFast.ClassesEntidade.UserOrder;

/**
 * Has only static methods and no fields, so calls share no state in the app; each method creates
 * its own WebServiceConnection. All list methods parse the reply the same way and differ only in
 * the request they send.
 */
public class WebService_UserOrder {

    /*----------------------------------------------------------------------------------------------
        Adiciona a Ordem (UserOrder) ao WebService
        @param objOrder
    -----------------------------------------------------------------------------------------------*/
    public static void add(UserOrder objOrder, final Activity activity){
        // Every field is turned into text when add is called, so the request carries the values
        // objOrder held at that moment, even if objOrder changes before the background step runs.
        // The client, UserEstafeta and order state are sent only as ids from getId(). Because
        // getObs and the other text getters return String, String.valueOf turns a null field into
        // the four-letter text null.
        final String Id = String.valueOf(objOrder.getId());
        final String UserClient = String.valueOf(objOrder.getUserClient().getId());
        final String UserEstafeta = String.valueOf(objOrder.getUserEstafeta().getId());
        final String OrderState = String.valueOf(objOrder.getOrderState().getId());
        final String Obs = String.valueOf(objOrder.getObs());
        final String Reference = String.valueOf(objOrder.getReference());
        final String Weight = String.valueOf(objOrder.getWeight());
        final String LocCasa = String.valueOf(objOrder.getLocCasa());

        final String LocLoja = String.valueOf(objOrder.getLocLoja());




        // A local class can use the final copies above and the activity. A new instance is created
        // on every call because an AsyncTask instance can be executed only once.
        class AddUserOrder extends AsyncTask<Void,Void,String> {


            /**
             * Set in onPreExecute and dismissed in onPostExecute. Both run on the main thread, so
             * the background step never touches this field.
             */
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The two false arguments make the dialog determinate and not cancelable. The user
                // cannot close it, and only onPostExecute removes it once the reply has arrived.
                loading = ProgressDialog.show(activity,"A processar envio de dados...","Só um momento...",false,false);
            }


            @Override
            protected String doInBackground(Void... v) {
                // The keys are the parameter names the add script reads, so renaming one changes
                // what the server receives. update sends these same nine keys.
                HashMap<String,String> params = new HashMap<>();


                params.put("ID",Id);
                params.put("UserClientID",UserClient);
                params.put("UserEstafetaID",UserEstafeta);
                params.put("OrderStateID",OrderState);
                params.put("Obs",Obs);
                params.put("Reference",Reference);
                params.put("Weight",Weight);
                params.put("LocLoja",LocLoja);
                params.put("LocCasa",LocCasa);


                WebServiceConnection ws = new WebServiceConnection();
                String s = "https://webservice.example/PAP/APIs/UserOrder/UserOrderAdd.php";
                String resposta = "";

                Log.i("LOG:","WebService_UserOrder - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: "+ s);
                // Runs on the background thread. Whatever text comes back, error messages
                // included, becomes the argument of onPostExecute.
                resposta =   ws.sendPostRequest(s,params);
                Log.i("LOG:","WebService_UserOrder - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: "+ resposta);
                return  resposta;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The dialog is dismissed first so it does not cover the toast. The reply is then
                // shown unchecked, so success and error messages look the same to the user.
                loading.dismiss();
                Toast.makeText(activity,s, Toast.LENGTH_LONG).show();

            }
        }
        AddUserOrder addUserOrder = new AddUserOrder();
        // Returns at once. The order is not yet stored when add returns, and the caller gets no
        // callback, only the toast.
        addUserOrder.execute();
    }


    /*----------------------------------------------------------------------------------------------
        Retorna uma ordem com os dados de WebService, utilizando um query
        @param idUserOrder, query
        @return UserOrder
    -----------------------------------------------------------------------------------------------*/
    public static UserOrder get(int idUserOrder, String query) {

        // The starting value is UserOrder(-1). It reaches the lookups below when parsing fails
        // with anything other than a JSONException.
        UserOrder objOrder = null;
        objOrder = new UserOrder(-1);

        WebServiceConnection ws = new WebServiceConnection();
        String resposta = "";
        String s = "https://webservice.example/PAP/APIs/UserOrder/UserOrderGet.php?ID=" + String.valueOf(idUserOrder);

        Log.i("LOG:", "WebService_UserOrder - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + s);
        // The id and the query go as two name/value pairs, ID first and QUERY second.
        // getAllHistorico passes the same two pairs in the reverse order.
        resposta = ws.sendGetRequest2ID("https://webservice.example/PAP/APIs/UserOrder/UserOrderGet.php?ID=", String.valueOf(idUserOrder), "&QUERY=", query);
        Log.i("LOG:", "WebService_UserOrder - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + resposta);

        try {
            // The reply must be a JSON object whose result array holds at least one entry. Only
            // entry 0 is read, and any further entries are ignored.
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - Get() - JSONObject UserOrderJsonObject: " + UserOrderJsonObject);
            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - Get() - result: " + JsonArray);
            JSONObject jsonObject = JsonArray.getJSONObject(0);
            Log.i("LOG:", "WebService_UserOrder - Get() - JSON Object aluno: " + jsonObject);

            // These fields are read as text and parsed with Integer.parseInt, so "ID":"12" gives
            // 12. A non-numeric value throws NumberFormatException, which goes to the second
            // catch, not the first.
            int ID = Integer.parseInt(jsonObject.getString("ID"));
            int UserClientID = Integer.parseInt(jsonObject.getString("UserClientID"));
            int UserEstafetaID = Integer.parseInt(jsonObject.getString("UserEstafetaID"));
            int OrderStateID = Integer.parseInt(jsonObject.getString("OrderStateID"));
            String Obs = jsonObject.getString("Obs");
            String Reference = jsonObject.getString("Reference");
            double Weight = jsonObject.getDouble("Weight");
            String LocLoja = jsonObject.getString("LocLoja");
            String LocCasa = jsonObject.getString("LocCasa");


            // The User and OrderState objects built here carry only ids. The lookups after the try
            // replace them with full objects.
            objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID),Obs,Reference,Weight,LocLoja,LocCasa);


        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - get() - JSONException: " + e.getMessage());
            // Any JSONException makes this overload return null before any lookup runs: no result
            // array, an empty array (entry 0 out of range) or a missing key. Any other exception
            // keeps the earlier object and goes on to the lookups.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - get() - Exception: " + e.getMessage());
        }

        // Three more requests follow the order itself: two WebService_User.get calls and one
        // WebService_OrderState.get, all using the ids parsed above. One order therefore costs
        // four round trips.
        objOrder.setUserClient(WebService_User.get(objOrder.getUserClient().getId()));
        objOrder.setUserEstafeta(WebService_User.get(objOrder.getUserEstafeta().getId()));
        objOrder.setOrderState(WebService_OrderState.get(objOrder.getOrderState().getId()));


        return objOrder;
    }


    /*----------------------------------------------------------------------------------------------
        Retorna uma ordem com os dados de WebService, com o Id recebido
        @param idUserOrder
        @return UserOrder
    -----------------------------------------------------------------------------------------------*/
    public static UserOrder get(int idUserOrder) {

        UserOrder objOrder = null;
        // Placeholder with id -1 (an order deleted meanwhile, for one). Its parts have id -1 too,
        // so the lookups below answer placeholders.
        objOrder = new UserOrder(-1, new User(-1), new User(-1), new OrderState(-1), null, null, 0, null, null);

        WebServiceConnection ws = new WebServiceConnection();
        String resposta = "";
        String s = "https://webservice.example/PAP/APIs/UserOrder/UserOrderGet.php?ID=" + String.valueOf(idUserOrder);
        Log.i("LOG:", "WebService_UserOrder - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + s);
        // Unlike the overload that takes a query, this one sends only the id, as a single
        // name/value pair.
        resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGet.php?ID=", String.valueOf(idUserOrder));
        Log.i("LOG:", "WebService_UserOrder - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + resposta);

        try {
            // In this overload every parse failure, JSONException included, leaves the placeholder
            // in place. It never returns null, and callers get the placeholder instead.
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - Get() - JSONObject UserOrderJsonObject: " + UserOrderJsonObject);
            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - Get() - result: " + JsonArray);
            JSONObject jsonObject = JsonArray.getJSONObject(0);
            Log.i("LOG:", "WebService_UserOrder - Get() - JSON Object aluno: " + jsonObject);




            // ID is not read from the reply. The object is built with the requested idUserOrder,
            // so the returned order always carries the id that was asked for.
            int UserClientID = Integer.parseInt(jsonObject.getString("UserClientID"));
            int UserEstafetaID = Integer.parseInt(jsonObject.getString("UserEstafetaID"));
            int OrderStateID = Integer.parseInt(jsonObject.getString("OrderStateID"));
            String Obs = jsonObject.getString("Obs");
            String Reference = jsonObject.getString("Reference");
            double Weight = jsonObject.getDouble("Weight");
            String LocLoja = jsonObject.getString("LocLoja");
            String LocCasa = jsonObject.getString("LocCasa");

            objOrder = new UserOrder(idUserOrder, new User(UserClientID), new User(UserEstafetaID),new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);


        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - get() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - get() - Exception: " + e.getMessage());
        }

        // These lookups run even when the placeholder survived, using the placeholder parts' ids.
        objOrder.setUserClient(WebService_User.get(objOrder.getUserClient().getId()));
        objOrder.setUserEstafeta(WebService_User.get(objOrder.getUserEstafeta().getId()));
        objOrder.setOrderState(WebService_OrderState.get(objOrder.getOrderState().getId()));

        return objOrder;
    }


    /*----------------------------------------------------------------------------------------------
        Retorna todos os registos de UserOrder numa ArrayList
        @return ArrayList<UserOrder>
    -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAll() {

        // Only holds the entry being built in the loop. Each entry is a new UserOrder.
        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        WebServiceConnection ws = new WebServiceConnection();
        // Sends the text WITHOUTUSER in the ID slot of the single-order script. Every entry of the
        // reply's result array is then treated as one order.
        String resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGet.php?ID=", "WITHOUTUSER");
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            // Entries are read in array order, so the list keeps the server's order. getInt is
            // used here instead of parseInt, and the Android org.json getInt also accepts numeric
            // strings such as "7".
            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                int ID = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");

                objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                // Each entry is added as soon as it is parsed, so a failure keeps all the entries
                // before it. If the third entry is bad, the list holds two orders.
                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            // The list built so far is kept. An unreadable reply and a reply with an empty result
            // both end as an empty list.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        // Enrichment runs after parsing, only over the entries that were kept, at three requests
        // per order. Ten orders mean one list request plus thirty lookups, all made one after
        // another on the calling thread.
        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }

    /*----------------------------------------------------------------------------------------------
       Retorna os registos de UserOrder sem utilizador numa ArrayList
       @return ArrayList<UserOrder>
   -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAllWithoutUser() {

        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        WebServiceConnection ws = new WebServiceConnection();
        // A fixed request to the list script with QUERY=WITHOUTUSER. getAll sends the same word,
        // but as ID to the single-order script.
        String resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGetAll.php?QUERY=WITHOUTUSER");
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                int ID = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");

                objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            // The log messages here still say getAll, so lines from this method cannot be told
            // apart from getAll's in the log.
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        // The same three lookups per order as getAll, using whatever ids the entries carried.
        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }

    /*----------------------------------------------------------------------------------------------
       Retorna os registos de UserOrder filtrados pelo QUERY recebido
       @param Filtro
       @return ArrayList<UserOrder>
   -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAllFiltro(String Filtro) {

        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        WebServiceConnection ws = new WebServiceConnection();
        // Filtro is appended to the URL as it stands, with no encoding. It must already be valid
        // query text, because a space or an & inside it changes the request.
        String resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGetAll.php?QUERY=" + Filtro);
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                int ID = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");
                // Each order is built with bare ids exactly as in getAll. Among the list methods
                // only the request differs.
                objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        // The time to return grows with the number of filtered orders: three sequential lookups
        // per order.
        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }

    /*----------------------------------------------------------------------------------------------
       Retorna as encomendas aceites (QUERY=EncomendaAceites) para o ID recebido
       @param id -> ID
       @return ArrayList<UserOrder>
   -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAllAceites(String id) {

        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        // The String id is appended without encoding, like Filtro in getAllFiltro.
        WebServiceConnection ws = new WebServiceConnection();
        // id is sent as the ID parameter while QUERY is fixed to EncomendaAceites;
        // getAllAceitesCliente differs only in sending EncomendaAceitesC.
        String resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGetAll.php?ID=" + id + "&QUERY=EncomendaAceites");
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                int ID = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");
                // No filtering happens here. Every entry in result is returned, so which orders
                // are listed for id is decided entirely by the server's reply.
                objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }

    /*----------------------------------------------------------------------------------------------
       Retorna as encomendas aceites (QUERY=EncomendaAceitesC) para o ID recebido
       @param id -> ID
       @return ArrayList<UserOrder>
   -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAllAceitesCliente(String id) {

        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        WebServiceConnection ws = new WebServiceConnection();
        // Same steps as getAllAceites, with QUERY fixed to EncomendaAceitesC.
        String resposta = ws.sendGetRequest("https://webservice.example/PAP/APIs/UserOrder/UserOrderGetAll.php?ID=" + id + "&QUERY=EncomendaAceitesC");
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                // The parsing loop is the same as in getAllAceites and the other list methods. A
                // change to a field name in the reply has to be made in each of them.
                int ID = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");
                objOrder = new UserOrder(ID, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }

    /*----------------------------------------------------------------------------------------------
       Retorna o histórico de ordens para o ID e QUERY recebidos
       @param ID, query
       @return ArrayList<UserOrder>
   -----------------------------------------------------------------------------------------------*/
    public static ArrayList<UserOrder> getAllHistorico(int ID, String query) {

        UserOrder objOrder = null;
        ArrayList<UserOrder> listUserOrder = new ArrayList<UserOrder>();


        WebServiceConnection ws = new WebServiceConnection();
        // QUERY goes first and ID second, the reverse of get(int,String). The int ID becomes text
        // through String.valueOf, so 42 is sent as "42".
        String resposta = ws.sendGetRequest2ID("https://webservice.example/PAP/APIs/UserOrder/UserOrderGetAll.php?QUERY=",query,"&ID=",String.valueOf(ID));
        Log.i("LOG:", "WebService_UserOrder - getAll() - Execução da sendGetRequest com a resposta: " + resposta);

        try {
            JSONObject UserOrderJsonObject = new JSONObject(resposta);
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONObject: " + UserOrderJsonObject.toString());

            JSONArray JsonArray = UserOrderJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONArray result: " + JsonArray.toString());


            for (int i = 0; i < JsonArray.length(); i++) {
                JSONObject jsonObject = JsonArray.getJSONObject(i);

                // Named ID1 because the parameter ID, the id sent in the request, already uses the
                // name ID.
                int ID1 = jsonObject.getInt("ID");
                int UserClientID = jsonObject.getInt("UserClientID");
                int UserEstafetaID = jsonObject.getInt("UserEstafetaID");
                int OrderStateID = jsonObject.getInt("OrderStateID");
                String Obs = jsonObject.getString("Obs");
                String Reference = jsonObject.getString("Reference");
                double Weight = jsonObject.getDouble("Weight");
                String LocLoja = jsonObject.getString("LocLoja");
                String LocCasa = jsonObject.getString("LocCasa");
                objOrder = new UserOrder(ID1, new User(UserClientID), new User(UserEstafetaID), new OrderState(OrderStateID), Obs, Reference, Weight, LocLoja, LocCasa);

                listUserOrder.add(objOrder);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_UserOrder - getAll() - Exception: " + e.getMessage());
        }

        for (UserOrder uo: listUserOrder) {
            uo.setUserClient(WebService_User.get(uo.getUserClient().getId()));
            uo.setUserEstafeta(WebService_User.get(uo.getUserEstafeta().getId()));
            uo.setOrderState(WebService_OrderState.get(uo.getOrderState().getId()));
        }
        return listUserOrder;
    }


    /*----------------------------------------------------------------------------------------------
        Atualiza a ordem (UserOrder) no WebService
        @param objUserOrder, activity
    -----------------------------------------------------------------------------------------------*/
    public static void update(UserOrder objUserOrder, final Activity activity) {
        // Unlike add, the client, UserEstafeta and order state are kept as object references.
        // Their ids are read only when the background step runs, so the ids those objects hold at
        // that point are the ones sent.
        final int Id = objUserOrder.getId();
        final User Cliente = objUserOrder.getUserClient();
        final User Estafeta =objUserOrder.getUserEstafeta();
        final OrderState OrderState = objUserOrder.getOrderState();
        final String Obs = objUserOrder.getObs();
        final String Reference = objUserOrder.getReference();
        // Boxed Double. String.valueOf gives its decimal text, for example 2.5 becomes "2.5", and
        // a null Weight becomes the text null.
        final Double Weight = objUserOrder.getWeight();
        final String LocLoja = objUserOrder.getLocLoja();
        final String LocCasa = objUserOrder.getLocCasa();



        class UpdateUserOrder extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                // Not cancelable, like add's dialog. onPostExecute is the only place that removes
                // it.
                loading = ProgressDialog.show(activity,"A Atualizar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();

                params.put("ID", String.valueOf(Id));
                params.put("UserClientID",String.valueOf(Cliente.getId()));
                params.put("UserEstafetaID",String.valueOf(Estafeta.getId()));
                params.put("OrderStateID",String.valueOf(OrderState.getId()));
                // These four String fields go into the map unchanged, so a null stays null here.
                // In add, String.valueOf would have turned it into the text null.
                params.put("Obs",Obs);
                params.put("Reference",Reference);
                params.put("Weight",String.valueOf(Weight));
                params.put("LocLoja",LocLoja);
                params.put("LocCasa",LocCasa);


                WebServiceConnection ws = new WebServiceConnection();
                String s = "https://webservice.example/PAP/APIs/UserOrder/UserOrderUpdate.php";
                String resposta = "";
                Log.i("LOG:", "WebService_UserOrder - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: " + s);
                // A POST, like add, with the same nine keys.
                resposta =   ws.sendPostRequest(s,params);
                Log.i("LOG:", "WebService_UserOrder - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + resposta);



                return  resposta;
            }

            @Override
            protected void onPostExecute(String s) {

                // The reply is neither shown nor passed on; it only appears in the log. Callers
                // learn nothing about the outcome of the update.
                loading.dismiss();
            }
        }


        UpdateUserOrder updateUserOrder = new UpdateUserOrder();
        // Returns before the update has been sent. Reading the order back right away can still
        // return the old values.
        updateUserOrder.execute();
    }

    /*----------------------------------------------------------------------------------------------
        Apaga a ordem (UserOrder) no WebService e entrega a resposta do WebService a reply
        @param Id, activity->Uma activity para lançar mensagens com Toast, reply->recebe a resposta
    -----------------------------------------------------------------------------------------------*/
    public static void delete(final int Id , final Activity activity, final Consumer<String> reply) {
        // Among add, update and delete, only delete hands the server's reply back to its caller,
        // through reply.
        class DeleteUserOrder extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(activity,"A apagar...","Esperar...",false,false);
            }

            @Override
            protected String doInBackground(Void... v) {
                WebServiceConnection ws = new WebServiceConnection();
                // Id is passed to sendGetRequest as a separate argument, the value that goes with
                // ID=. Deleting order 15 passes the text "15".
                String s = "https://webservice.example/PAP/APIs/UserOrder/UserOrderDelete.php?ID=";

                String resposta ="";
                Log.i("LOG:", "WebService_UserOrder - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: " + s);
                resposta =   ws.sendGetRequest(s,String.valueOf(Id));
                Log.i("LOG:", "WebService_UserOrder - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + resposta);
                return  resposta;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                String msg = "DBMS OK";
                // Only responses beginning with "DBMS OK" are shown to the user. Any other
                // response, or a null one, shows nothing, though the full text still reaches the
                // caller's reply.
                if(s != null && s.startsWith(msg)){
                    Toast.makeText(activity,s, Toast.LENGTH_LONG).show();
                }
                // Runs on the main thread after the dialog is dismissed, so the callback can
                // update views directly. It receives the reply whether or not it started with the
                // success text.
                reply.accept(s);


            }
        }



        DeleteUserOrder deleteUserOrder = new DeleteUserOrder();
        // Returns at once. reply is the only sign that the delete request has finished.
        deleteUserOrder.execute();
    }




}
