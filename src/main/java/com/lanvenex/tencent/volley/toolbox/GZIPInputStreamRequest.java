/*
 * Decodes a gzip-compressed response body into a string. The bytes are inflated, read line by line
 * with the platform default charset, and joined. The result is returned as a success with cache
 * headers parsed from the response, and any IOException, including a body that is not valid gzip,
 * becomes a ParseError.
 */
package com.lanvenex.tencent.volley.toolbox;

import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.ParseError;
import com.lanvenex.tencent.volley.Response;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class GZIPInputStreamRequest extends StringRequest {

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(response.data);
            GZIPInputStream gzip = new GZIPInputStream(bais);
            InputStreamReader reader = new InputStreamReader(gzip);
            BufferedReader in = new BufferedReader(reader);
            String read, s = "";
            while ((read = in.readLine()) != null) {
                // Line terminators are dropped when lines are joined, so a body of "a\nb" yields
                // "ab".
                s += read;
            }
            reader.close();
            in.close();
            gzip.close();
            return Response.success(s,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError());
        }

    }
}
