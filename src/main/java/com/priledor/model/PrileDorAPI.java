/*
 * Builds Retrofit 1 proxies of PrileDorAPIService, the interface of asynchronous REST endpoints
 * declared at the bottom. getAPIService and getQMS differ only in base URL. Each creates a request
 * interceptor that adds a Bearer Authorization header from Constants.token, and a Gson converter
 * that ignores fields declared on RealmObject so that Realm model classes can be parsed. Both
 * return the same interface, so each endpoint's relative path resolves against the base URL of
 * whichever factory built the proxy. Every endpoint returns void and hands its parsed response or
 * error to the Callback.
 */
package com.priledor.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.priledor.HTTP.Constants;
import com.priledor.activities.TodoActivity.UserDetailActions.ConnectedActions.Introduce.MakeIntroductionDetail;
import com.priledor.activities.TodoActivity.UserDetailActions.UserDetailStatePayload;
import com.priledor.model.REALM_Model.Conversations.RealmConversation;
import com.priledor.model.REST_Model.Calendar.Attendees.AttendeesResponse;
import com.priledor.model.REST_Model.Calendar.CalendarResponse;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventPayload;
import com.priledor.model.REST_Model.Calendar.JoinEvent.JoinLeaveEventResponse;
import com.priledor.model.REST_Model.CardSetup.CardSetup;
import com.priledor.model.REST_Model.EventDetails.EventDetail;
import com.priledor.model.REST_Model.GCM.TokenPayload;
import com.priledor.model.REST_Model.JoinEventLogic;
import com.priledor.model.REST_Model.Location.LocationPayload;
import com.priledor.model.REST_Model.MemberDetails.MemberDetailsResponse;
import com.priledor.model.REST_Model.Notes.Notes;
import com.priledor.model.REST_Model.Notes.NotesPayload;
import com.priledor.model.REST_Model.People.Connections.ConnectionsReponse;
import com.priledor.model.REST_Model.People.Events.EventsResponse;
import com.priledor.model.REST_Model.People.Organizations.OrgMembers.OrganizationMembersReponse;
import com.priledor.model.REST_Model.People.Organizations.Orgs.OrganizationsResponse;
import com.priledor.model.REST_Model.People.PeopleIKnow.FlagPeopleIKnowPayload;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnow;
import com.priledor.model.REST_Model.People.PeopleIKnow.PeopleIKnowChangeResponse;
import com.priledor.model.REST_Model.PersonalIntroduction.MakeIntroResponse;
import com.priledor.model.REST_Model.PersonalIntroduction.PersonalIntroduction.PersonalIntroDetails.PersonalIntroDetails;
import com.priledor.model.REST_Model.QMS.DeleteConversation.DeleteConversationResponse;
import com.priledor.model.REST_Model.QMS.DeleteMessage;
import com.priledor.model.REST_Model.QMS.Responses.ConversationsResponse;
import com.priledor.model.REST_Model.QMS.Responses.OpenSocketResponse;
import com.priledor.model.REST_Model.QMS.Responses.QMSBody;
import com.priledor.model.REST_Model.QMS.Responses.SendMessageBody;
import com.priledor.model.REST_Model.Surveys.Result;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.AcceptDismissConnection;
import com.priledor.model.REST_Model.ToDo.AcceptDismissConnection.CardStatus;
import com.priledor.model.REST_Model.ToDo.CardHandlin;
import com.priledor.model.REST_Model.ToDo.ToDo_Section.ToDoResponse;
import com.priledor.model.REST_Model.VersionCheckResponse;
import retrofit.client.Response;

import io.realm.RealmObject;

import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * PrileDorAPI is responsible for buidling a RESTAdapter
 */
public class PrileDorAPI {


    /**
     * Constructor
     */
    public PrileDorAPI() {
    }

    /**
     * Builds a REST Adapter
     *
     * @return
     */
    public static PrileDorAPIService getAPIService() {

        // Add token to request header
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            // Retrofit calls intercept before each request, so Constants.token is read at send
            // time and a token set after this proxy was built is still used.
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                String token = Constants.token;
                // String concatenation turns a null token into the literal text "Bearer null"
                // rather than throwing.
                String basicAuth = "Bearer " + token;

                request.addHeader("Authorization", basicAuth);
            }
        };

        // We want realm to work ok
        final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            // Only fields whose declaring class is exactly RealmObject are skipped; fields
            // declared in subclasses, such as the Realm models returned by getQMSConversations,
            // are still mapped.
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is excluded, so filtering happens field by field only.
                return false;
            }
        }).create();

        // Build a rest adapter for a get request that requires a token
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.API_URL)    // Set base url
                .setRequestInterceptor(requestInterceptor)  // Add header
                .setConverter(new GsonConverter(gson))
                .build();

        // create builds a dynamic proxy whose methods turn the annotations below into HTTP calls
        // against this base URL.
        PrileDorAPIService comm = restAdapter.create(PrileDorAPIService.class);

        // Return the communicator
        return comm;
    }

    /**
     * Builds a Communicator for QMS
     *
     * @return QMS chat service
     */
    public static PrileDorAPIService getQMS() {
        // Add token to request header
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            // Same per-request token lookup as in getAPIService, so both proxies send the current
            // Constants.token.
            @Override
            public void intercept(RequestInterceptor.RequestFacade request) {
                String token = Constants.token;
                String basicAuth = "Bearer " + token;

                request.addHeader("Authorization", basicAuth);
            }
        };
        // We want realm to work ok
        final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            // Same RealmObject field exclusion as in getAPIService, so either proxy can parse
            // Realm model types such as RealmConversation.
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass().equals(RealmObject.class);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();

        // Build a rest adapter for a get request that requires a token
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constants.QMS_URL) // Set base url
                .setRequestInterceptor(requestInterceptor) // Add header
                .setConverter(new GsonConverter(gson))
                .build();

        // Identical to the proxy from getAPIService except that relative paths resolve against
        // Constants.QMS_URL.
        PrileDorAPIService comm = restAdapter.create(PrileDorAPIService.class);

        // Return the communicator
        return comm;
    }

    /**
     * PrileDorAPIService is the interface required for retrofit.
     * Add all endpoints here
     */
    public interface PrileDorAPIService {

        /**
         * {id} is replaced by member_id and last_request is appended as a query parameter; the
         * parsed EventsResponse arrives in cb.
         */
        @GET("/v4.0/members/{id}/events/")
        void getSmartContactsEvents(@Path("id") Long member_id, @Query("last_request") String last_request, Callback<EventsResponse> cb);

        @GET("/v4.0/members/{id}/organizations/")
        void getSmartContactsOrganizations(@Path("id") Long member_id, @Query("last_request") String last_request, Callback<OrganizationsResponse> cb);

        /**
         * Unlike the events and organizations calls, connections takes no last_request parameter.
         */
        @GET("/v4.0/members/{id}/connections/")
        void getSmartContactsConnections(@Path("id") Long member_id, Callback<ConnectionsReponse> cb);

        /**
         * The member is passed as a query parameter rather than in the path, and the body is
         * parsed as a JSON array into a list.
         */
        @GET("/v4.0/people/")
        void getPeopleIknow(@Query("member_id") Long member_id, Callback<List<PeopleIKnow>> cb);

        @GET("/v4.0/members/{memberId}/")
        void getMemberDetails(
                @Path("memberId") Long memberId,
                @Query("member_from") Long fromId,
                @Query("check_intro") String checkIntro,
                Callback<MemberDetailsResponse> cb);

        @GET("/v4.0/members/{id}/todo")
        void getTodoCards(@Path("id") Long member_id, Callback<ToDoResponse> cb);

        /**
         * With Callback<Response>, Retrofit skips the converter and hands back the raw HTTP
         * response, so the caller must read and parse the body itself.
         */
        @GET("/v4.0/members/{id}/todo")
        void getTodos(@Path("id") Long member_id, Callback<Response> cb);

        @POST("/v4.0/engine/todo/")
        void postCardHandling(@Body CardStatus cardStatus, Callback<CardHandlin> cb);

        @POST("/v4.0/members/{memberID}/connect/")
        void postAcceptDismissConnection(@Path("memberID") Long memberID, @Body UserDetailStatePayload payload, Callback<AcceptDismissConnection> cb);

        /**
         * Sends a PATCH, not a POST; the reply is parsed into a generic Object, so callers get no
         * typed model.
         */
        @PATCH("/v4.0/members/{appUserId}/location/")
        void postLocation(@Path("appUserId") Long memberID, @Body LocationPayload locationPayload, Callback<Object> cb);

        @GET("/v4.0/engine/todo/{cardID_hash}/")
        void getPersonalIntroDetails(@Path("cardID_hash") String cardID_hash, Callback<PersonalIntroDetails> cb);

        @POST("/v4.0/members/{member_a_ID}/introduce/")
        void postCreatePersonalIntroduction(@Path("member_a_ID") Long member_a_ID, @Body MakeIntroductionDetail.PersonalIntroPayload personalIntroPayload, Callback<MakeIntroResponse> cb);

        @GET("/v4.0/members/{appUserId}/calendar/")
        void getCaleendarFeed(@Path("appUserId") Long member_id, Callback<List<CalendarResponse>> cb);

        /**
         * Calling the events end point with all query params
         * to get the specific event list of attendees
         * */
        @GET("/v4.0/events/{eventCode}/attendees/")
        void getEventAttendees(@Path("eventCode") String eventCode, @Query("last_request") String last_request, Callback<AttendeesResponse> cb);

        /**
         * Takes an int member id, whereas logoutTokenRegID takes a Long; both reuse
         * JoinLeaveEventResponse as their response type.
         */
        @POST("/v4.0/members/{appUserId}/token/")
        void loginTokenRegID(@Path("appUserId") int member_id, @Body TokenPayload tokenPayload, Callback<JoinLeaveEventResponse> cb);

        @POST("/v4.0/members/{appUserId}/reset_token/")
        void logoutTokenRegID(@Path("appUserId") Long member_id, @Body TokenPayload tokenPayload, Callback<JoinLeaveEventResponse> cb);

        /**
         * Join and leave share one payload and response type and differ only in the final path
         * segment.
         */
        @POST("/v4.0/events/{eventCode}/join/")
        void joinEvent(@Path("eventCode") String eventCode, @Body JoinLeaveEventPayload joinLeaveEventPayload, Callback<JoinLeaveEventResponse> cb);

        @POST("/v4.0/events/{eventCode}/leave/")
        void leaveEvent(@Path("eventCode") String eventCode, @Body JoinLeaveEventPayload joinLeaveEventPayload, Callback<JoinLeaveEventResponse> cb);

        @GET("/v4.0/events/{eventCode}/")
        void getEventDetails(@Path("eventCode") String eventCode, @Query("member_id") Long member_id, Callback<EventDetail> cb);

        /**
         * The path placeholder is named eventCode but is bound to the orgCode argument, so the
         * organization code fills it.
         */
        @GET("/v4.0/organizations/{eventCode}/members/")
        void getOrgMembers(@Path("eventCode") String orgCode, Callback<OrganizationMembersReponse> cb);

        @POST("/v4.0/engine/notes/")
        void postNote(@Body NotesPayload payload, Callback<Notes> cb);

        /**
         * Create uses POST on the collection, while update and delete address one note by its id
         * in the path.
         */
        @PATCH("/v4.0/engine/notes/{note_id}")
        void patchNote(@Path("note_id") Long noteID, @Body NotesPayload payload, Callback<Notes> callback);

        @DELETE("/v4.0/engine/notes/{note_id}")
        void deleteNote(@Path("note_id") Long noteID, Callback<Notes> cb);

        @POST("/v4.0/people/")
        void flagPeopleIKnow(@Body FlagPeopleIKnowPayload payload, Callback<PeopleIKnowChangeResponse> cb);

        @PATCH("/v4.0/people/{peopleIKnowID}/")
        void updatePeopleIKnow(@Path("peopleIKnowID") int peopleIKnowID, @Body FlagPeopleIKnowPayload payload, Callback<PeopleIKnowChangeResponse> cb);

        /**
         * getSurveyByCode and getSurveyById hit the same surveys/{value} pattern and both parse a
         * Result; only the trailing slash differs.
         */
        @GET("/v4.0/surveys/{code}/")
        void getSurveyByCode(@Path("code") String code, Callback<Result> cb);

        @GET("/v4.0/surveys/{id}")
        void getSurveyById(@Path("id") String id, Callback<Result> cb);

        @GET("/system/card_setup/")
        void getCardConfig(@Query("version") String version, Callback<CardSetup> cb);

        /**
         * Retrofit keeps the static query string in the relative URL, so every request carries
         * platform=android alongside the version in the path.
         */
        @GET("/system/{versionNumber}/check/?platform=android")
        void versionCheck(@Path("versionNumber") String versionNumber, Callback<VersionCheckResponse> cb);

        /**
         * member_id is a primitive long here, so it is always sent; the RealmConversation list
         * relies on the RealmObject field exclusion in the converter.
         */
        @GET("/qms/conversations/")
        void getQMSConversations(@Query("member_id") long member_id, Callback<List<RealmConversation>> cb);

        @POST("/qms/engine/")
        void openQmsSocket(@Body QMSBody qmsBody, Callback<OpenSocketResponse> cb);

        /**
         * Posting to the conversations collection sends a message, and the reply is parsed as a
         * list of ConversationsResponse.
         */
        @POST("/qms/conversations/")
        void sendMessageOnChannel(@Body SendMessageBody messageBody, Callback<List<ConversationsResponse>> cb);

        // The body is empty: OkHttp 2.4 and later refuse a PATCH without one.
        @PATCH("/qms/conversations/{conversationID}/read/")
        void markMessageAsRead(@Path("conversationID") long conversationID, @Query("member_id") long member_id, @Body String empty, Callback<JoinEventLogic> cb);

        /**
         * The conversation id goes in the path, while message and member_id are query parameters.
         */
        @DELETE("/qms/conversations/{conversationID}/")
        void deleteMessage(@Path("conversationID") long conversationID, @Query("message") long message, @Query("member_id") long member_id, Callback<DeleteMessage> cb);

        /**
         * Retrofit binds arguments by annotation, not position, so member_id coming before the
         * path argument does not change the URL.
         */
        @DELETE("/qms/conversations/{conversation}/")
        void deleteConversation(@Query("member_id") int member_id, @Path("conversation") long conversation, Callback<DeleteConversationResponse> cb);
    }
}
