package com.priledor.HTTP;

import android.os.AsyncTask;

import com.priledor.database.MyMember;
import com.priledor.listeners.OnEmailLoginComleted;
import com.priledor.listeners.OnMembersReceived;
import com.priledor.listeners.OnSurveysSent;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the sign-in and survey screens, made with the Apache client like the sign-in
 * callback itself. Each answer reaches its listener on the UI thread: the response body, or the
 * failure's text (which names its org.apache.http exception).
 */
public class HTTPRequest {

    public static HTTPRequest instance = new HTTPRequest();

    private OnMembersReceived membersReceived;
    private OnEmailLoginComleted emailLoginCompleted;
    private OnSurveysSent surveysSent;

    public void setMembersRecievedListener(OnMembersReceived listener) {
        membersReceived = listener;
    }

    public void setOnEmailLoginComleted(OnEmailLoginComleted listener) {
        emailLoginCompleted = listener;
    }

    public void setSurveysSentListener(OnSurveysSent listener) {
        surveysSent = listener;
    }

    /**
     * The signed-in member (MyMember.me's id), as a JSON array of one member.
     */
    public void getMyMemberRequest() {
        HttpGet request = new HttpGet(Constants.API_URL + "/v4.0/members/?member_id=" + MyMember.me.getMemberID());
        new RequestTask() {
            @Override
            protected void onPostExecute(String response) {
                membersReceived.onMembersReceIved(response);
            }
        }.execute(request);
    }

    /**
     * Creates a member from the sign-up form; the answer reads like the LinkedIn sign-in's.
     */
    public void signUpWithEmailRequest(String email, String password, String firstName, String lastName) {
        JSONObject body = new JSONObject();
        try {
            body.put("email", email);
            body.put("password", password);
            body.put("first_name", firstName);
            body.put("last_name", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new RequestTask() {
            @Override
            protected void onPostExecute(String response) {
                emailLoginCompleted.onEmailLoginComleted(response);
            }
        }.execute(post("/v4.0/members/", body));
    }

    /**
     * Sends the answers of a survey (Questionnaire.toJson()).
     */
    public void sendSurveysRequest(JSONObject answers) {
        new RequestTask() {
            @Override
            protected void onPostExecute(String response) {
                surveysSent.onSurveysSent(response.contains("\"success\": true") || response.contains("\"success\":true"));
            }
        }.execute(post("/v4.0/surveys/answers/", answers));
    }

    private static HttpPost post(String path, JSONObject body) {
        HttpPost request = new HttpPost(Constants.API_URL + path);
        try {
            request.setEntity(new StringEntity(body.toString(), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        return request;
    }

    /**
     * Runs one request with the bearer token; a failure gives the exception's text.
     */
    private static class RequestTask extends AsyncTask<HttpUriRequest, Void, String> {
        @Override
        protected String doInBackground(HttpUriRequest... requests) {
            DefaultHttpClient client = new DefaultHttpClient();
            try {
                requests[0].setHeader("Authorization", "Bearer " + Constants.token);
                ResponseHandler<String> handler = new BasicResponseHandler();
                return client.execute(requests[0], handler);
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                client.getConnectionManager().shutdown();
            }
        }
    }
}
