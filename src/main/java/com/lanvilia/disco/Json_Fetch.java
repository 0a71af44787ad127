/*
 * Wraps each backend endpoint in one static method that builds a request, runs it synchronously on
 * a shared OkHttpClient and parses the whole response body with org.json. Most calls send a
 * form-encoded POST; getJsonEditors and getJsonPromotions send a plain GET and parse only the last
 * line of the body. Every address goes through url(), so one system property can send all traffic
 * to a different server. execute() blocks the calling thread, so callers must run these methods
 * off the Android main thread. Network failures surface as IOException and bodies that are not the
 * expected JSON type as JSONException.
 */
package com.lanvilia.disco;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json_Fetch {

    /**
     * One client is shared by every method, so they all reuse its connection pool and settings.
     */
    static OkHttpClient httpClient=new OkHttpClient();

    /**
     * With the system property "disco.server" set (such as http://127.0.0.1:8080), every call goes
     * to that server with the same path; without it, to the address given.
     */
    static String url(String address) {
        String server = System.getProperty("disco.server");
        return server == null ? address : address.replaceFirst("^http://[^/]+", server);
    }



    /**
     * Posts the category, page number and price filter with a fixed type value of "full", and
     * expects a JSON array in reply.
     */
    public static JSONArray getAppList(String query, int page, String category, String price_filter)
            throws IOException, JSONException {



        RequestBody formBody = new FormEncodingBuilder()
                .add("type","full")
                .add("category",category)
                .add("page", String.valueOf(page))
                .add("price_filter", price_filter)
                .build();

        Request request = new Request.Builder()
                .url(url("http://203.0.113.8/apps/getappslist.php"))
                .post(formBody)
                .build();

        // The status code is never read, so an error response goes on to the parser and usually
        // fails there with JSONException.
        Response response = httpClient.newCall(request).execute();

        // string() reads the entire body into memory before parsing.
        JSONArray json = new JSONArray(response.body().string());

        return json;

    }

    public static JSONArray getFirstPageApps(String which)
            throws IOException, JSONException {



        RequestBody formBody = new FormEncodingBuilder()
                .add("which",which)
                .build();

        Request request = new Request.Builder()
                .url(url("http://203.0.113.8/apps/getfirstpage.php"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONArray json = new JSONArray(response.body().string());

        return json;

    }

    /**
     * Asks the same endpoint as getApp but parses the reply as one JSON object instead of an
     * array.
     */
    public static JSONObject getApp2(String packageName) throws IOException, JSONException{
        RequestBody formBody = new FormEncodingBuilder()
                .add("package_name",packageName)
                .build();

        Request request = new Request.Builder()
                .url(url("http://203.0.113.8/apps/getapp.php"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        // Returns null when OkHttp reports no body instead of throwing; an empty body still
        // reaches the parser and throws JSONException.
        JSONObject json = response.body() != null ? new JSONObject(response.body().string()) : null;


        return json;
    }

    /**
     * Same request as getApp2; a reply that is an object rather than an array throws JSONException
     * here.
     */
    public static JSONArray getApp(String packageName) throws IOException, JSONException{
        RequestBody formBody = new FormEncodingBuilder()
                .add("package_name",packageName)
                .build();

        Request request = new Request.Builder()
                .url(url("http://203.0.113.8/apps/getapp.php"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();


        JSONArray json = response.body() != null ? new JSONArray(response.body().string()) : null;

        return json;
    }

    /**
     * Sends the same package_name form field as getApp2, but to a different host.
     */
    public static JSONObject getAppDetail(String packageName) throws IOException, JSONException{
        RequestBody formBody = new FormEncodingBuilder()
                .add("package_name",packageName)
                .build();

        Request request = new Request.Builder()
                .url(url("http://backend.example/disco/getapp.php"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());


        return json;
    }

    /**
     * A GET with no body, so no form fields are sent.
     */
    public static JSONArray getJsonEditors() throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/editors"))
                .build();

        Response response = httpClient.newCall(request).execute();
        // the JSON payload is on the last line of the response
        String[] lines=response.body().string().split("\\n");

        // split drops trailing empty strings, so "x\n[1]\n" gives ["x", "[1]"] and parses "[1]";
        // an empty body leaves [""], which throws JSONException.
        JSONArray json = new JSONArray(lines[lines.length-1]) ;


        return json;

    }

    /**
     * Same GET-and-last-line parsing as getJsonEditors, against the promotions path.
     */
    public static JSONArray getJsonPromotions() throws IOException, JSONException {
        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/promote"))
                .build();

        Response response = httpClient.newCall(request).execute();

        String[] lines=response.body().string().split("\\n");

        JSONArray json = new JSONArray(lines[lines.length-1]) ;

        return json;

    }

    /**
     * The utitle argument is sent as the packagename field, and the reply must be a JSON object.
     */
    public static JSONObject getJsonDetail( String utitle) throws IOException, JSONException {

        RequestBody formBody = new FormEncodingBuilder()
                .add("packagename",utitle)
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/details/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;
    }


    /**
     * Sends query, category and page; the price filter goes under the field name "filter" here,
     * not "price_filter" as in getAppList.
     */
    public static JSONObject getJson(String query, int page, String category, String price_filter)
            throws IOException, JSONException {

        RequestBody formBody = new FormEncodingBuilder()
                .add("query",query)
                .add("category",category)
                .add("page", String.valueOf(page))
                .add("filter", price_filter)
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/category_query/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;

    }

    /**
     * Same form as getJson without a query field, sent to the books path.
     */
    public static JSONObject getJsonBooks(int page, String category, String price_filter)
            throws IOException, JSONException {

        RequestBody formBody = new FormEncodingBuilder()
                .add("category",category)
                .add("page", String.valueOf(page))
                .add("filter", price_filter)
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/books/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;

    }

    /**
     * The title is joined to the fixed prefix in xxxid and sent as the single token field.
     */
    public static JSONObject getJsonBookDetail( String utitle) throws IOException, JSONException {
        String xxxid="xxx-id="+utitle;

        RequestBody formBody = new FormEncodingBuilder()
                .add("token",xxxid)
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/book"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;
    }

    /**
     * Width and height are passed through unchanged as the x and y fields, so callers must format
     * them as strings.
     */
    public static JSONObject getJsonWallDetail(String utitle, String width, String height) throws IOException, JSONException {

        RequestBody formBody = new FormEncodingBuilder()
                .add("utitle",utitle)
                .add("x",width)
                .add("y",height)
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/wp-details/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;

    }

    /**
     * Sends only category and page, with no price filter.
     */
    public static JSONObject getJsonWallPaper(int page, String category) throws IOException, JSONException {
        RequestBody formBody = new FormEncodingBuilder()
                .add("category",category)
                .add("page", String.valueOf(page))
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/wallpaper/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;
    }

    /**
     * The categoryID argument goes out under the field name "category".
     */
    public static JSONObject getJsonKeywords(int page, String categoryID) throws IOException, JSONException {

        RequestBody formBody = new FormEncodingBuilder()
                .add("category",categoryID)
                .add("page", String.valueOf(page))
                .build();

        Request request = new Request.Builder()
                .url(url("http://catalog.example/api/keywords/"))
                .post(formBody)
                .build();

        Response response = httpClient.newCall(request).execute();

        JSONObject json = new JSONObject(response.body().string());

        return json;

    }

}
