/*
 * Checks whether remote database endpoints can be reached. Each of the three handlers disables the
 * three buttons, fetches one fixed URL on an AsyncTask, and shows the response body in an alert
 * dialog before enabling the buttons again. The handlers differ only in the URL they request.
 * readStream turns the HTTP body into a String, and the field s keeps the last body read by any
 * task.
 */
package pt.obbetec.GoFast;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TestDBMSActivity extends AppCompatActivity {
    /**
     * Every task writes this field on its background thread. The dialogs do not read it, because
     * each onPostExecute has a parameter also named s that hides this field.
     */
    String s = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_dbmsactivity);
    }

    /**
     * All three buttons are disabled before the request starts, so these buttons cannot start a
     * second fetch while one is running. They are enabled again only in onPostExecute.
     */
    public void buttonEscolaLanClick(View view) throws IOException {
        Button EscolaLan = findViewById(R.id.button3);
        Button EscolaWan = findViewById(R.id.button4);
        Button Iberweb = findViewById(R.id.button5);
        EscolaLan.setEnabled(false);
        EscolaWan.setEnabled(false);
        Iberweb.setEnabled(false);
        // The task class is declared inside the handler so its callbacks can use the local Button
        // variables, which are effectively final.
        class RetrieveFeedTask extends AsyncTask<String, Void, String> {
            private Exception exception;
            /**
             * Any failure, including an HTTP error status that makes getInputStream throw, is
             * caught, kept in exception and turned into a null result.
             */
            protected String doInBackground(String... params) {
                try {
                    // Criar um objeto URL
                    URL url = new URL("https://dbms-test.example/PAP/APIs/dbEscolaLan.php");
                    // Abrir uma conexão para receber dados do URL
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Vamos receber dados
                    urlConnection.setDoInput(true);
                    // Ler a informação recebida
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // readStream returns an empty string on a read error, so a connection that
                    // opens but fails while reading shows an empty dialog rather than a null
                    // result.
                    s = readStream(in);
                    in.close();
                    return s;
                } catch (Exception e) {
                    this.exception = e;
                    return null;
                }
            }

            /**
             * Runs on the main thread with the value that doInBackground returned; a null result
             * gives a dialog with no message text.
             */
            protected void onPostExecute(String s) {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");

                    // Setting Dialog Message
                    alertDialog.setMessage(s);

                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                } catch (Exception e) {
                    // The catch branch repeats the dialog and the re-enabling, so the buttons come
                    // back even if building or showing the first dialog throws.
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");
                    // Setting Dialog Message
                    alertDialog.setMessage(s);
                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                }
            }
        }
        new RetrieveFeedTask().execute("");
        }

    /**
     * Same flow as buttonEscolaLanClick, but against its own fixed endpoint.
     */
    public void buttonEscolaWanClick(View view) throws IOException {
        Button EscolaLan = findViewById(R.id.button3);
        Button EscolaWan = findViewById(R.id.button4);
        Button Iberweb = findViewById(R.id.button5);
        EscolaLan.setEnabled(false);
        EscolaWan.setEnabled(false);
        Iberweb.setEnabled(false);
        // Each handler declares its own local RetrieveFeedTask. The classes share a name but are
        // separate types, each tied to one URL.
        class RetrieveFeedTask extends AsyncTask<String, Void, String> {
            private Exception exception;

            protected String doInBackground(String... params) {
                try {
                    // Criar um objeto URL
                    URL url = new URL("https://dbms-test.example/PAP/APIs/dbEscolaWan.php");
                    // Abrir uma conexão para receber dados do URL
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Vamos receber dados
                    urlConnection.setDoInput(true);
                    // Ler a informação recebida
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    s = readStream(in);
                    in.close();
                    return s;
                } catch (Exception e) {
                    this.exception = e;
                    return null;
                }
            }

            protected void onPostExecute(String s) {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");

                    // Setting Dialog Message
                    alertDialog.setMessage(s);

                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                } catch (Exception e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");
                    // Setting Dialog Message
                    alertDialog.setMessage(s);
                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                }
            }
        }
        new RetrieveFeedTask().execute("");
    }

    /**
     * Third variant with the same button handling; only the requested URL differs.
     */
    public void buttonIberwebClick(View view) throws IOException {
        Button EscolaLan = findViewById(R.id.button3);
        Button EscolaWan = findViewById(R.id.button4);
        Button Iberweb = findViewById(R.id.button5);
        EscolaLan.setEnabled(false);
        EscolaWan.setEnabled(false);
        Iberweb.setEnabled(false);
        class RetrieveFeedTask extends AsyncTask<String, Void, String> {
            private Exception exception;
            protected String doInBackground(String... params) {
                try {
                    // Criar um objeto URL
                    URL url = new URL("https://dbms-test.example/PAP/APIs/dbIberweb.php");
                    // Abrir uma conexão para receber dados do URL
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Vamos receber dados
                    urlConnection.setDoInput(true);
                    // Ler a informação recebida
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    // Like the other tasks, this one overwrites the shared field s, so after
                    // several fetches s holds the body of whichever fetch finished last.
                    s = readStream(in);
                    in.close();
                    return s;
                } catch (Exception e) {
                    this.exception = e;
                    return null;
                }
            }

            protected void onPostExecute(String s) {
                try {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");

                    // Setting Dialog Message
                    alertDialog.setMessage(s);

                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                } catch (Exception e) {
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TestDBMSActivity.this).create();
                    // Setting Dialog Title
                    alertDialog.setTitle("Teste DBMS");
                    // Setting Dialog Message
                    alertDialog.setMessage(s);
                    // Showing Alert Message
                    alertDialog.show();
                    EscolaLan.setEnabled(true);
                    EscolaWan.setEnabled(true);
                    Iberweb.setEnabled(true);
                }
            }
        }
        new RetrieveFeedTask().execute("");
        }
    /**
     * Copies the stream one byte at a time until read() returns -1 at end of stream, then decodes
     * the collected bytes with the platform default charset. An IOException at any point discards
     * what was read and yields an empty string, and an empty body also gives an empty string.
     */
    private String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while(i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {
            return "";
        }
    }
    }
