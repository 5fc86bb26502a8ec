/*
 * Drives a running server's mask test page over HTTP. It fetches the page, reads the submit button
 * name and the JSF view state from the HTML, then posts a form with phone and SSN fields and
 * checks the rendered answer. A process-wide cookie manager carries the session from the first GET
 * to the later POSTs, so the posted view state matches a live session.
 */
package adr.beans;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MaskPageIT {

    private static final String PAGE = "http://localhost:8080/testMask.jsf";

    private String send(String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(PAGE).openConnection();
        if(body != null){
            connection.setDoOutput(true);
            try(OutputStream out = connection.getOutputStream()){
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try(InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")){
            // The "\\A" delimiter makes the Scanner return the whole response body as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    private String submit(String page, String value, String ssn) throws Exception {
        StringBuilder body = new StringBuilder("form=form");
        Matcher button = Pattern.compile("type=\"submit\" name=\"([^\"]+)\"").matcher(page);
        Matcher state = Pattern.compile("name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]+)\"").matcher(page);
        // Both patterns must match before group(1) is read below, since reading a group without a
        // match throws.
        assertTrue(button.find() && state.find());
        // Field names are form:value and form:ssn with the colon percent-encoded, and the button's
        // name=Submit pair marks which button fired the submit.
        body.append("&form%3Avalue=").append(URLEncoder.encode(value, "UTF-8"))
            .append("&form%3Assn=").append(URLEncoder.encode(ssn, "UTF-8"))
            .append('&').append(URLEncoder.encode(button.group(1), "UTF-8")).append("=Submit")
            .append("&javax.faces.ViewState=").append(URLEncoder.encode(state.group(1), "UTF-8"));
        return send(body.toString());
    }

    @Test
    public void storesTheValueWithoutItsMaskAndShowsItWithIt() throws Exception {
        // Installed before the first request so the session cookie from the GET goes out with
        // every POST.
        CookieHandler.setDefault(new CookieManager());
        String answer = submit(send(null), "(555) 123-4567", "123-45-6789");
        assertTrue(answer, answer.contains("value=\"(555) 123-4567\""));
        assertTrue(answer, answer.contains("value=\"123-45-6789\""));

        // Reuses the previous answer's view state; "abc" has no digits for the mask, so the page
        // should report a conversion error.
        answer = submit(answer, "abc", "");
        assertTrue(answer, answer.contains("Conversion error"));
    }
}
