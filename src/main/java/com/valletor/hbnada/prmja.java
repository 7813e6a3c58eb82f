/*
 * Sends requests to a web service and returns the response body as one string. Get and Post encode
 * name, value pairs, run an AsyncRequest and wait on get(). The network work runs on a background
 * thread while the caller receives the result synchronously. GET appends the encoded pairs to the
 * address after "?"; POST writes them as a form body.
 */
package com.valletor.hbnada;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;

/**
 * requettes au WebService hors du fil principal: params contient des paires nom, valeur,
 * envoyees dans l`url (Get) ou comme formulaire (Post); renvoie le corps de la reponse
 */
public class prmja {

    public static String Get(String url, String[] params) throws ExecutionException, InterruptedException {
        // get() blocks the calling thread for the whole request. ExecutionException and
        // InterruptedException come from this wait, not from the HTTP call.
        return new AsyncRequest().execute("GET", url, encode(params)).get();
    }

    public static String Post(String url, String[] params) throws ExecutionException, InterruptedException {
        return new AsyncRequest().execute("POST", url, encode(params)).get();
    }

    static String encode(String[] params) {
        StringBuilder query = new StringBuilder();
        try {
            // Walks the array two entries at a time, so a trailing name with no value is dropped:
            // {"a","1","b"} gives "a=1". Each part is percent-encoded as UTF-8, so & and = inside
            // a value cannot split it: {"t","a&b=c"} gives "t=a%26b%3Dc", and a space becomes "+".
            // An empty array gives "".
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(params[i], "UTF-8")).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    static class AsyncRequest extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {
            StringBuilder result = new StringBuilder();
            try {
                // args is {method, url, encoded pairs}, in the order Get and Post pass them.
                boolean post = args[0].equals("POST");
                // For GET the "?" is added even when there are no pairs, giving an address that
                // ends in "?".
                URL url = new URL(post ? args[1] : args[1] + "?" + args[2]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(args[0]);
                // The body must be written before getInputStream, which completes the request and
                // reads the reply.
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(args[2].getBytes("UTF-8"));
                    out.close();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line;
                // readLine strips line breaks, so a reply over several lines comes back as one
                // joined line.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
                reader.close();
            } catch (IOException e) {
                // HttpURLConnection also reports an HTTP error status as an IOException from
                // getInputStream. The exception is logged and whatever was read so far is
                // returned, usually an empty string.
                e.printStackTrace();
                Log.e("REQUEST Result", "IOException = " + e.getMessage());
            }
            return result.toString();
        }
    }
}
