/*
 * Sends HTTP requests to a web service and returns the response body as one String. The POST
 * method form-encodes a key/value map into the request body through convertData2Url. The GET
 * methods join their string arguments into a URL and read the reply. None of them throws: any
 * exception turns the result into the fixed text "Exception: Internet OFF", so callers must
 * compare against that text. The class keeps no state, so each call opens its own connection and
 * instances can be created freely.
 */
package pt.obbetec.GoFast.ClassesWebService;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WebServiceConnection {

    /**
     * Método para envio de pedido POST (para enviar dados ao webservice - inserir dados)
     */
    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder sb = new StringBuilder();

        try {
            // Complemento do endereço
            URL url = new URL(requestURL);
            Log.i("LOG:", "WebServiceConnection - url da página: " + url);

            // Estabelecer a ligação para envio de dados
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Both limits are in milliseconds, so a stalled connect or read fails after 15 s and
            // ends in the catch block. The GET methods set no timeouts.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");

            conn.setDoInput(true);
            // setDoOutput(true) is what allows getOutputStream to be used for a request body.
            conn.setDoOutput(true);

            // Escrever os campos no corpo do pedido
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8));
            String query = convertData2Url(postDataParams); //--> Recuperar os dados preenchidos
            Log.i("LOG:", "WebServiceConnection - Dados a Serializar com o URL: " + query);
            // This line only logs the URL and query joined GET-style for reading. The request
            // itself carries the query in the body, not in the URL.
            Log.i("LOG:", "WebServiceConnection - URL Completa:" + requestURL + "?" + query);
            // Enviar os dados
            writer.write(query);
            // The body has to be fully written and the streams closed before getResponseCode,
            // because asking for the response ends the request phase.
            writer.flush();
            writer.close();
            os.close();

            // Receber os dados enviados OK
            int responseCode = conn.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                // readLine strips line terminators and nothing is added back, so a reply "a\nb"
                // comes back as "ab", unlike the GET methods.
                sb = new StringBuilder();
                String response;
                while ((response = br.readLine()) != null) {
                    sb.append(response);
                }
                br.close();
            } else {
                Log.i("LOG:", "WebServiceConnection - Resposta do phpServer noOK: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebServiceConnection - sendPostRequest - Exceção2: " + e.getMessage());
            // Any partial output is cleared so the caller receives exactly the error text and
            // nothing else.
            if (sb.length() > 0)
                sb.delete(0, sb.length());
            sb.append("Exception: Internet OFF");
        }
        Log.i("LOG:", "WebServiceConnection - Resposta completa do phpServer: " + sb.toString());
        return sb.toString();
    }

    /**
     * Método para utilização do envio via GET (Ler Dados do WebService)
     */
    public String sendGetRequest(String reqUrl) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(reqUrl);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebServiceConnection - sendGetRequest1() - Exceção: " + e.getClass().getName() + " - " + e.getMessage());
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            sb.append("Exception: Internet OFF");
        }
        return sb.toString();
    }

    /**
     * Método para utilização do envio via GET (Ler Dados do WebService)
     */
    public String sendGetRequest(String reqUrl, String reqUrl2) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(reqUrl + reqUrl2);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebServiceConnection - sendGetRequest2() - Exceção: " + e.getClass().getName() + " - " + e.getMessage());
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            sb.append("Exception: Internet OFF");
        }
        return sb.toString();
    }

    /**
     * Método para utilização do envio via GET (Ler Dados do WebService)
     * 2 Parâmetros
     */
    public String sendGetRequest2ID(String reqUrl, String reqUrl2, String reqUrl3, String reqUrl4) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(reqUrl + reqUrl2 + reqUrl3 + reqUrl4);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebServiceConnection - sendGetRequest2() - Exceção: " + e.getClass().getName() + " - " + e.getMessage());
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            sb.append("Exception: Internet OFF");
        }
        return sb.toString();
    }

    /**
     * Método para utilização do envio via GET (Ler Dados do WebService)
     * 3 Parâmetros
     */
    public String sendGetRequest3ID(String reqUrl, String reqUrl2, String reqUrl3, String reqUrl4, String reqUrl5, String reqUrl6) {
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(reqUrl + reqUrl2 + reqUrl3 + reqUrl4 + reqUrl5 + reqUrl6);

            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("LOG:", "WebServiceConnection - sendGetRequest2() - Exceção: " + e.getClass().getName() + " - " + e.getMessage());
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
            sb.append("Exception: Internet OFF");
        }
        return sb.toString();
    }

    /**
     * Método para conversão dos pares chave/valor numa única String codificada para URL
     */
    private String convertData2Url(HashMap<String, String> params) {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The first flag puts "&" only between pairs, never before the first one.
            if (first)
                first = false;
            else
                result.append("&");
            try {
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.i("LOG:", "WebServiceConnection - convertData2Url() - UnsupportedEncodingException:  - " + e.getMessage());
            } catch (Exception e) {
                Log.i("LOG:", "WebServiceConnection - convertData2Url() - Exception: " + e.getClass().getName() + " - " + e.getMessage());
            }
        }
        return result.toString();
    }
}
