package pt.obbetec.GoFast;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one e-mail through the Gmail SMTP server (SSL, port 465) on a worker thread. The sending
 * account is R.string.mail_account; its password comes from the system property
 * gofast.mail.password. A failure is only logged.
 */
public class GMailSender extends AsyncTask<Void, Void, Void> {

    private Context context;
    private String to, subject, body;

    public GMailSender(Context context, String to, String subject, String body) {
        this.context = context;
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @Override
    protected Void doInBackground(Void... params) {

        //Conta que envia o email
        String account = context.getString(R.string.mail_account);
        String password = System.getProperty("gofast.mail.password", "");

        //Configurações do servidor SMTP do Gmail
        Properties props = new Properties();
        props.put("mail.smtp.host", "smtp.gmail.com");
        props.put("mail.smtp.port", "465");
        props.put("mail.smtp.ssl.enable", "true");
        props.put("mail.smtp.auth", "true");

        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(account, password);
            }
        });

        try {
            //Criar e enviar a mensagem
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(account));
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
            Transport.send(message);
            Log.i("LOG:", "GMailSender - doInBackground - Email enviado para: " + to);
        } catch (MessagingException e) {
            e.printStackTrace();
            Log.i("LOG:", "GMailSender - doInBackground - MessagingException: " + e.getMessage());
        }

        return null;
    }
}
