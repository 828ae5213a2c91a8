/*
 * Reads the whole body of a Retrofit response into one string, line by line.
 */
package com.norrenex.unetv.rest.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import retrofit.client.Response;

public class ResponseUtils {

    public static String getStringBodyResponse(Response response){
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
            String line;
            try {
                // readLine strips line terminators and the lines are appended with no separator,
                // so a body of "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Close runs even after a failure inside the read loop. A failed read or close is only
            // printed, and whatever text was gathered so far is still returned.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
