/*
 * Reads and writes reports through a remote PHP web service. Each report links a client User, an
 * Estafeta User and a ReportState to a reason and a date. get and getAll run on the calling
 * thread. They parse a JSON "result" array into Report objects holding id-only User and
 * ReportState stubs, then replace each stub with a full object fetched through WebService_User and
 * WebService_ReportState. Report dates are read as "yyyy-MM-dd HH:mm:ss" text and cut to a
 * LocalDate in the device's default zone. add, update and delete copy their inputs and run a local
 * AsyncTask that shows a progress dialog while the request runs in the background.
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

import pt.obbetec.GoFast.ClassesEntidade.Report;
import pt.obbetec.GoFast.ClassesEntidade.ReportState;
import pt.obbetec.GoFast.ClassesEntidade.User;

public class WebService_Report {
    /**
     * Every field is read and turned into text here, on the caller's thread, so cls must hold a
     * client, an Estafeta user and a state that are not null. String.valueOf makes a null reason
     * the text "null" and a LocalDate its ISO year-month-day text.
     */
    public static void add(Report cls, Activity act) {
        final String Id = String.valueOf(cls.getId());
        final String UserClient = String.valueOf(cls.getUserClient().getId());
        final String UserEstafeta = String.valueOf(cls.getUserEstafeta().getId());
        final String ReportState = String.valueOf(cls.getReportState().getId());
        final String Date = String.valueOf(cls.getDateReport());
        final String Reason = String.valueOf(cls.getReason());

        class AddReport extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                loading = ProgressDialog.show(act, "A processar envio de dados...", "Só um momento...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                // Unlike Rating's add, the id of cls is sent too, under "ID".
                params.put("ID", Id);
                params.put("ClienteID", UserClient);
                params.put("EstafetaID", UserEstafeta);
                params.put("ReportStateID", ReportState);
                params.put("Reason", Reason);
                params.put("DateReport", Date);

                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Report - Add() - doInBackground - Chama WebServiceConnection.sendPostRequest() com url: https://gofast.example/PAP/APIs/Report/ReportAdd.php");
                String ret = rh.sendPostRequest("https://gofast.example/PAP/APIs/Report/ReportAdd.php", params);
                Log.i("LOG:", "WebService_Report - Add() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only the dialog is dismissed. The reply is logged in doInBackground but not
                // shown, so neither the user nor the caller learns whether the add succeeded.
                loading.dismiss();
            }
        }

        AddReport ag = new AddReport();
        ag.execute();
    }

    /**
     * Blocks the calling thread for four requests in a row: the report itself, then its two users
     * and its state.
     */
    public static Report get(int mId) {

        // Placeholder with id -1, kept when the request or the parsing fails (a report deleted
        // meanwhile, for one). Its parts have id -1 too, so the fetches below answer placeholders.
        Report cls = new Report(-1, new User(-1), new User(-1), new ReportState(-1), null, null);

        String result = "";
        String url = "https://gofast.example/PAP/APIs/Report/ReportGet.php?ID=";
        WebServiceConnection rh = new WebServiceConnection();

        Log.i("LOG:", "WebService_Report - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() URL: " + url + String.valueOf(mId));
        result = rh.sendGetRequest(url, String.valueOf(mId));
        Log.i("LOG:", "WebService_Report - Get() - doInBackground() - WebServiceConnection.sendGetRequestParam() Resposta: " + result);
        String UserClient = "";//cliente
        String UserEstafeta = "";//estafeta
        String ReportState = "";
        String Reason = "";
        String DateReport = "";

        try {
            JSONObject ReportJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_Report - Get() - JSONObject ReportJsonObject: " + ReportJsonObject);
            JSONArray result2 = ReportJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Report - Get() - result: " + result2);
            // Only the first row counts. An empty array throws here, and the placeholder is kept.
            JSONObject jo = result2.getJSONObject(0);
            Log.i("LOG:", "WebService_Report - Get() - JSON Object aluno: " + jo);
            UserClient = jo.getString("ClienteID");
            UserEstafeta = jo.getString("EstafetaID");
            // The three ids stay as text until the Report is built, where parseInt converts them.
            // A non-numeric one throws NumberFormatException, and the outer generic handler
            // catches it, so the whole report falls back to the placeholder.
            ReportState = jo.getString("ReportStateID");

            Reason = jo.getString("Reason");
            DateReport = jo.getString("DateReport");

            // An unparseable date leaves the report without a date
            Date DataDeReport = new Date() ;
            LocalDate date = null;
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // parse only needs the text to begin with the full pattern, with date and time. A
                // value holding only year, month and day lacks the time part, throws
                // ParseException and leaves date null.
                DataDeReport = simpleDateFormat.parse(DateReport);

                // The time of day is dropped. The instant is placed in the device's default zone
                // and only the calendar date is kept, so the stored date depends on that zone.
                date = DataDeReport.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            }
            catch (Exception e){
                Log.i("LOG:", "WebService_Matricula - Get() - Exception: " + jo);
            }


            // The report id comes from mId, not from a field of the reply.
            cls = new Report(mId, new User(Integer.parseInt(UserClient)), new User(Integer.parseInt(UserEstafeta)), new ReportState(Integer.parseInt(ReportState)), Reason, date );

        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Report - get() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Report - get() - Exception: " + e.getMessage());
        }
        // Replaces the id-only User and ReportState objects with fully fetched ones, which takes
        // three more requests. This also runs after a parse failure, on the placeholder's parts.
        cls.setUserClient(WebService_User.get(cls.getUserClient().getId()));
        cls.setUserEstafeta(WebService_User.get(cls.getUserEstafeta().getId()));
        cls.setReportState(WebService_ReportState.get(cls.getReportState().getId()));
        return cls;
    }

    /**
     * Returns an empty list when the list request or the top-level parsing fails. Rows parsed
     * before a failing row are kept, because the loop adds them one at a time.
     */
    public static ArrayList<Report> getAll() {

        ArrayList<Report> listReport = new ArrayList<>();

        String result = "";

        WebServiceConnection rh = new WebServiceConnection();

        result = rh.sendGetRequest("https://gofast.example/PAP/APIs/Report/ReportGetAll.php");

        Log.i("LOG:", "WebService_Report - getAll() - Execução da sendGetRequest com a resposta: " + result);
        try {
            JSONObject ReportJsonObject = new JSONObject(result);
            Log.i("LOG:", "WebService_Report - getAll() - JSONObject: " + ReportJsonObject.toString());
            JSONArray result2 = ReportJsonObject.getJSONArray("result");
            Log.i("LOG:", "WebService_Report - getAll() - JSONArray result: " + result2);
            for (int i = 0; i < result2.length(); i++) {
                JSONObject jo = result2.getJSONObject(i);
                int id = jo.getInt("ID");
                // getInt reads the ids as numbers, and org.json also converts numeric strings. get
                // instead reads them as strings and uses parseInt.
                int UserClient = jo.getInt("ClienteID");
                int UserEstafeta = jo.getInt("EstafetaID");
                int ReportState = jo.getInt("ReportStateID");
                String Reason = jo.getString("Reason");
                String DateReport = jo.getString("DateReport");

                // An unparseable date leaves the report without a date
                Date DataDeReport = new Date() ;
                LocalDate date = null;
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Same parsing as in get: a value without the time part leaves date null, and
                    // the report is still added to the list.
                    DataDeReport = simpleDateFormat.parse(DateReport);

                    date = DataDeReport.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                }
                catch (Exception e){
                    Log.i("LOG:", "WebService_Matricula - GetALL() - Exception: " + e.getStackTrace());
                }

                Report aux = new Report(id, new User(UserClient), new User(UserEstafeta),new ReportState(ReportState), Reason, date);
                listReport.add(aux);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Report - getAll() - JSONException: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebService_Report - getAll() - Exception: " + e.getMessage());
        }
        //recorrer Lista para Criar a classe do "User"(cliente), do "User"(estafeta) e "ReportState"
        for (Report CadaReport : listReport) {
            CadaReport.setUserClient(WebService_User.get(CadaReport.getUserClient().getId()));
            CadaReport.setUserEstafeta(WebService_User.get(CadaReport.getUserEstafeta().getId()));
            CadaReport.setReportState(WebService_ReportState.get(CadaReport.getReportState().getId()));
        }
        return listReport;
    }

    /**
     * The User and ReportState objects themselves are captured, and their ids are read only when
     * doInBackground runs. add, by contrast, turns them into text at call time.
     */
    public static void update(Report cls, Activity act) {
        final int Id = cls.getId();
        final User Cliente = cls.getUserClient();
        final User Estafeta = cls.getUserEstafeta();
        final ReportState ReportState = cls.getReportState();
        final String Reason = cls.getReason();
        final LocalDate date = cls.getDateReport();

        class UpdateReport extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(act, "A Atualizar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("ID", String.valueOf(Id));
                params.put("ClienteID", String.valueOf(Cliente.getId()));
                params.put("EstafetaID", String.valueOf(Estafeta.getId()));
                params.put("ReportStateID", String.valueOf(ReportState.getId()));
                // Reason goes into the map unconverted, so a null reason is stored as a null value
                // rather than as the text "null" that add sends.
                params.put("Reason", Reason);
                // The date is sent as LocalDate's ISO text, year-month-day with no time part; a
                // null date becomes the text "null".
                params.put("DateReport", String.valueOf(date));

                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Report - update() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/Report/ReportUpdate.php");
                String ret = rh.sendPostRequest("https://gofast.example/PAP/APIs/Report/ReportUpdate.php", params);
                Log.i("LOG:", "WebService_Report - update() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();
                Toast.makeText(act, s, Toast.LENGTH_LONG).show();
            }
        }
        UpdateReport ur = new UpdateReport();
        ur.execute();
    }

    /**
     * Returns at once; the server reply goes to reply when the request ends. This endpoint takes
     * "?ID=" in upper case, unlike the "?id=" used for Rating.
     */
    public static void delete(int Id, Activity act, Consumer<String> reply) {
        class DeleteReport extends AsyncTask<Void, Void, String> {
            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                loading = ProgressDialog.show(act, "A apagar...", "Esperar...", false, false);
            }

            @Override
            protected String doInBackground(Void... v) {
                WebServiceConnection rh = new WebServiceConnection();
                Log.i("LOG:", "WebService_Report - delete() - doInBackground - Chama WebServiceConnection.sendGetRequest() com url: https://gofast.example/PAP/APIs/Report/ReportDelete.php?ID=");
                // As in Rating's delete, this is a GET with the id in the query string rather than
                // a POST body.
                String ret = rh.sendGetRequest("https://gofast.example/PAP/APIs/Report/ReportDelete.php?ID=", String.valueOf(Id));
                Log.i("LOG:", "WebService_Report - delete() - doInBackground - Resposta da WebServiceConnection.sendPostRequest() com string: " + ret);
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                loading.dismiss();

                // Only a reply starting with "DBMS OK" gets a Toast. Other replies show nothing
                // here but still reach reply.
                if(s != null && s.startsWith("DBMS OK")){
                    Toast.makeText(act, s, Toast.LENGTH_LONG).show();
                }
                // reply receives s even when it is null. The consumer runs on the main thread
                // after the dialog has been dismissed.
                reply.accept(s);
            }
        }

        DeleteReport dr = new DeleteReport();

        dr.execute();
    }
}
