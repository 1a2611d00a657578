/*
 * Declares the server's REST calls as a Retrofit interface, grouped into session, profile and
 * tenants, sites, devices, PTZ, cameras and media, and alarms, and builds its implementation in
 * Creator. Each method returns an RxJava Observable that sends its request when subscribed. The
 * client keeps no cookie jar: callers pass the Cookie header into each call themselves. The
 * client's interceptor reads every reply and merges cookies set by the chosen server's host into
 * the single cookie string kept in PreferencesHelper, together with an expiry. Methods typed
 * Response<...> hand back any status code as a value, while those typed with a plain model end
 * with an error on a non-2xx reply.
 */
package com.obtetra.helios.android.data.remote;

import com.obtetra.helios.android.data.local.PreferencesHelper;
import com.obtetra.helios.android.data.model.Alarm;
import com.obtetra.helios.android.data.model.AlarmChangeRequest;
import com.obtetra.helios.android.data.model.Alarms;
import com.obtetra.helios.android.data.model.Camera;
import com.obtetra.helios.android.data.model.CameraPtzData;
import com.obtetra.helios.android.data.model.CameraZoomData;
import com.obtetra.helios.android.data.model.ClipUrlResponse;
import com.obtetra.helios.android.data.model.Contact;
import com.obtetra.helios.android.data.model.Device;
import com.obtetra.helios.android.data.model.DigitalOutputEntitySettings;
import com.obtetra.helios.android.data.model.DisarmOptions;
import com.obtetra.helios.android.data.model.GatewayEntityWrapper;
import com.obtetra.helios.android.data.model.KeyValue;
import com.obtetra.helios.android.data.model.Organization;
import com.obtetra.helios.android.data.model.P2pMediaParams;
import com.obtetra.helios.android.data.model.PoePorts;
import com.obtetra.helios.android.data.model.PoeSwitches;
import com.obtetra.helios.android.data.model.Profile;
import com.obtetra.helios.android.data.model.RegionSettings;
import com.obtetra.helios.android.data.model.RegionSettingsV2;
import com.obtetra.helios.android.data.model.SecurityToken;
import com.obtetra.helios.android.data.model.SigninRequest;
import com.obtetra.helios.android.data.model.SigninResponse;
import com.obtetra.helios.android.data.model.SignoutRequest;
import com.obtetra.helios.android.data.model.Site;
import com.obtetra.helios.android.data.model.SnapshotUrlResponse;
import com.obtetra.helios.android.data.model.StreamDetails;
import com.obtetra.helios.android.data.model.Subscriber;
import com.obtetra.helios.android.data.model.Tenant;
import com.obtetra.helios.android.data.model.TriggerDigitalOut;
import com.obtetra.helios.android.data.model.TriggerPresetData;
import com.obtetra.helios.android.data.model.TriggerTourData;
import com.obtetra.helios.android.data.model.User;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The Obtetra server API. Paths are relative to the server name the user chose. Each call of a
 * signed-in user sends the session cookie in the Cookie header; the tenant a call works in goes in
 * the TenantId header (left out when null: the session's own tenant). Pre-built query
 * strings ("id=...&type=...") travel whole in the params query parameter. Calls answering
 * Response&lt;String&gt; get a JSON string body.
 */
public interface ObtetraService {

    /**
     * Header names used inside the annotations below, so they must stay compile-time constants;
     * renaming one changes the header that every call using it sends.
     */
    String COOKIE = "Cookie";
    String TENANT = "TenantId";

    //------------------------------------------ Session ------------------------------------------

    /**
     * 2xx with Set-Cookie on success; 401 for wrong credentials; 403 with an EulaApprovalRequest
     * body while the EULA is not accepted.
     */
    @POST("api/v1/signin")
    Observable<Response<SigninResponse>> postLogin(@Body SigninRequest request);

    /**
     * Response<ResponseBody> lets the caller read the status code of a sign-out that failed,
     * instead of receiving an error; the body is not mapped to a model.
     */
    @POST("api/v1/signout")
    Observable<Response<ResponseBody>> postLogout(@Header(COOKIE) String cookie, @Body SignoutRequest request);

    @GET("api/v1/eula")
    Observable<SigninResponse> getEULAUrl();

    @POST("api/v1/eula/accept")
    Observable<Response<String>> sendEulaAcceptance(@Body SecurityToken securityToken);

    /**
     * Overload that posts to an acceptance URL the caller already holds instead of the fixed path;
     * an absolute URL replaces the base URL entirely, and cookies set by a reply from another host
     * are not stored by the interceptor in Creator.
     */
    @POST
    Observable<Response<String>> sendEulaAcceptance(@Url String acceptanceUrl, @Body SecurityToken securityToken);

    /**
     * Observable<Void> carries no body, so only completion or an error reaches the subscriber;
     * Retrofit percent-encodes the address in the query string.
     */
    @POST("api/v1/password/forgot")
    Observable<Void> sendForgotPasswordEmail(@Query("email") String emailAddress);

    @GET("api/v1/regions")
    Observable<RegionSettings> getRegions();

    /**
     * Unlike getRegions, the v2 call sends the session cookie.
     */
    @GET("api/v2/regions")
    Observable<RegionSettingsV2> getRegionsV2(@Header(COOKIE) String cookie);

    @GET("api/v1/links")
    Observable<List<KeyValue>> getLinks(@Header(COOKIE) String cookie);

    //------------------------------------ Profile and tenants ------------------------------------

    @GET("api/v1/profile")
    Observable<Profile> fetchProfile(@Header(COOKIE) String cookie);

    @PUT("api/v1/profile")
    Observable<Response<ResponseBody>> updateProfile(@Header(COOKIE) String cookie, @Body Profile profile);

    @GET("api/v1/tenants")
    Observable<List<Tenant>> fetchTenants(@Header(COOKIE) String cookie);

    /**
     * Posts to the organization's switch path with clientId as a query parameter; the Response
     * wrapper leaves checking the status code to the caller.
     */
    @POST("api/v1/organizations/{organizationId}/switch")
    Observable<Response<ResponseBody>> switchAvatar(@Header(COOKIE) String cookie,
                                                    @Path("organizationId") String organizationId,
                                                    @Query("clientId") String clientId);

    @GET("api/v1/organizations/{orgLinkId}")
    Observable<Organization> fetchOrganization(@Header(COOKIE) String cookie, @Path("orgLinkId") String orgLinkId);

    /**
     * The TenantId header picks the tenant the user is looked up in; a null tenant leaves the
     * header out.
     */
    @GET("api/v1/users/{userId}")
    Observable<User> getUserPublicInfo(@Header(COOKIE) String cookie, @Path("userId") String userId,
                                       @Header(TENANT) String tenantId);

    /**
     * Declares no TenantId header, unlike the location, device and camera calls.
     */
    @GET("api/v1/subscribers")
    Observable<List<Subscriber>> fetchSubscribersForDealer(@Header(COOKIE) String cookie);

    @GET("api/v1/subscribers/{subscriberId}/locations")
    Observable<List<Site>> fetchLocationsForSubscriber(@Header(COOKIE) String cookie,
                                                       @Path("subscriberId") String subscriberId);

    @GET("api/v1/contacts")
    Observable<List<Contact>> getContacts(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId);

    //-------------------------------------- Sites (locations) -------------------------------------

    @GET("api/v1/locations")
    Observable<List<Site>> fetchLocations(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId);

    /**
     * Same path as fetchLocations; Retrofit leaves out a null query value, so passing a null
     * filter makes this the unfiltered call. The filter text is percent-encoded by Retrofit, so
     * the caller passes it unescaped.
     */
    @GET("api/v1/locations")
    Observable<List<Site>> fetchLocationsWithFilter(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                    @Query("$filter") String filter);

    @GET("api/v1/locations/{locationId}")
    Observable<Site> fetchLocation(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                   @Path("locationId") String locationId);

    @GET("api/v1/locations/{locationId}/contacts")
    Observable<List<Contact>> getContactsForLocation(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                     @Path("locationId") String locationId);

    @GET("api/v1/locations/{locationId}/devices")
    Observable<List<Device>> getDevicesWithLocationId(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                      @Path("locationId") String locationId);

    //------------------------------------------ Devices ------------------------------------------

    @GET("api/v1/devices")
    Observable<List<Device>> fetchDevices(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                          @Query("$filter") String filter);

    /**
     * A single device by id; a non-2xx reply, such as for an unknown id, ends the Observable with
     * an error rather than a value.
     */
    @GET("api/v1/devices/{deviceId}")
    Observable<Device> fetchDeviceForId(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                        @Path("deviceId") String deviceId);

    @POST("api/v1/devices/{deviceId}/reboot")
    Observable<Response<ResponseBody>> rebootDevice(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                    @Path("deviceId") String deviceId);

    /**
     * The PoE camera list comes back as a raw ResponseBody inside a Response, so the caller parses
     * it and checks the status code itself.
     */
    @GET("api/v1/devices/{deviceId}/poe/cameras")
    Observable<Response<ResponseBody>> fetchPoeCameras(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                       @Path("deviceId") String deviceId);

    @GET("api/v1/devices/{deviceId}/poe/ports")
    Observable<PoePorts> fetchPoeSettings(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                          @Path("deviceId") String deviceId);

    /**
     * Sends the same PoePorts model that fetchPoeSettings reads, so a caller can fetch, change and
     * send back one object.
     */
    @PUT("api/v1/devices/{deviceId}/poe/ports")
    Observable<Response<ResponseBody>> sendPoeSettings(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                       @Path("deviceId") String deviceId, @Body PoePorts ports);

    @GET("api/v1/devices/{deviceId}/poe/switches")
    Observable<PoeSwitches> fetchPoeSwitchSettings(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                   @Path("deviceId") String deviceId);

    @GET("api/v1/devices/{deviceId}/entities")
    Observable<GatewayEntityWrapper> fetchGatewayEntities(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                          @Path("deviceId") String deviceId);

    /**
     * params carries a pre-built query string as one value: Retrofit percent-encodes '&' and '='
     * inside a query value, so "id=7&type=do" goes out as params=id%3D7%26type%3Ddo and the server
     * sees a single parameter.
     */
    @GET("api/v1/devices/{deviceId}/entities/settings")
    Observable<DigitalOutputEntitySettings> fetchGatewayEntitySettings(@Header(COOKIE) String cookie,
                                                                       @Header(TENANT) String tenantId,
                                                                       @Path("deviceId") String deviceId,
                                                                       @Query("params") String params);

    /**
     * The digital output to switch is described by the TriggerDigitalOut body; the device only
     * appears in the path.
     */
    @POST("api/v1/devices/{deviceId}/entities/trigger")
    Observable<Response<ResponseBody>> triggerDigitalOutput(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                            @Path("deviceId") String deviceId, @Body TriggerDigitalOut data);

    //-------------------------------------------- PTZ --------------------------------------------

    @GET("api/v1/devices/{deviceId}/ptz/presets")
    Observable<PtzPresets> fetchPtzPresets(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                           @Path("deviceId") String deviceId, @Query("params") String params);

    /**
     * Triggers the preset named in the body on the device in the path.
     */
    @POST("api/v1/devices/{deviceId}/ptz/presets/trigger")
    Observable<Response<ResponseBody>> triggerPtzPreset(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                        @Path("deviceId") String deviceId, @Body TriggerPresetData data);

    /**
     * Takes the same TriggerPresetData body as triggerPtzPreset but posts to the home path.
     */
    @POST("api/v1/devices/{deviceId}/ptz/presets/home")
    Observable<Response<ResponseBody>> triggerPtzPresetHome(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                            @Path("deviceId") String deviceId, @Body TriggerPresetData data);

    /**
     * Like fetchPtzPresets, the params string goes out whole as one percent-encoded query value.
     */
    @GET("api/v1/devices/{deviceId}/ptz/tours")
    Observable<PtzTours> fetchPtzTours(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                       @Path("deviceId") String deviceId, @Query("params") String params);

    /**
     * Start and stop share the TriggerTourData body, so the same object built for a tour can start
     * it and later stop it.
     */
    @POST("api/v1/devices/{deviceId}/ptz/tours/start")
    Observable<Response<ResponseBody>> startPtzTour(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                    @Path("deviceId") String deviceId, @Body TriggerTourData data);

    @POST("api/v1/devices/{deviceId}/ptz/tours/stop")
    Observable<Response<ResponseBody>> stopPtzTour(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                   @Path("deviceId") String deviceId, @Body TriggerTourData data);

    /**
     * Pan and tilt go through CameraPtzData on the move path; zoom has its own path and body in
     * doZoom.
     */
    @POST("api/v1/devices/{deviceId}/ptz/move")
    Observable<Response<ResponseBody>> updateCameraPanTiltZoom(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                               @Path("deviceId") String deviceId, @Body CameraPtzData data);

    @POST("api/v1/devices/{deviceId}/ptz/zoom")
    Observable<Response<ResponseBody>> doZoom(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                              @Path("deviceId") String deviceId, @Body CameraZoomData data);

    //------------------------------------ Cameras and media ------------------------------------

    @GET("api/v1/cameras")
    Observable<List<Camera>> fetchCameras(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                          @Query("$filter") String filter);

    /**
     * A single camera by id; a non-2xx reply ends in an error.
     */
    @GET("api/v1/cameras/{cameraId}")
    Observable<Camera> fetchCamera(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                   @Path("cameraId") String cameraId);

    /**
     * Arming takes no body, while disarmCamera below needs DisarmOptions.
     */
    @POST("api/v1/cameras/{cameraId}/arm")
    Observable<Response<ResponseBody>> armCamera(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                 @Path("cameraId") String cameraId);

    @POST("api/v1/cameras/{cameraId}/disarm")
    Observable<Response<ResponseBody>> disarmCamera(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                    @Path("cameraId") String cameraId, @Body DisarmOptions options);

    /**
     * POST counterpart of getSnapshot on the same path; its reply is read as a string, not as a
     * SnapshotUrlResponse.
     */
    @POST("api/v1/devices/{deviceId}/cameras/{cameraId}/snapshot")
    Observable<Response<String>> refreshSnapshot(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                 @Path("deviceId") String deviceId, @Path("cameraId") String cameraId);

    /**
     * Reads the snapshot answer into SnapshotUrlResponse; the device and camera ids both go in the
     * path.
     */
    @GET("api/v1/devices/{deviceId}/cameras/{cameraId}/snapshot")
    Observable<SnapshotUrlResponse> getSnapshot(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                @Path("deviceId") String deviceId, @Path("cameraId") String cameraId);

    /**
     * Posts the P2pMediaParams body and maps the answer to StreamDetails; a plain model type, so a
     * failed request arrives as an error.
     */
    @POST("api/v1/devices/{deviceId}/media")
    Observable<StreamDetails> getP2PMedia(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                          @Path("deviceId") String deviceId, @Body P2pMediaParams params);

    /**
     * The clip URL this answers with is what fetchVideoClip downloads.
     */
    @GET("api/v1/clips/{clipId}")
    Observable<ClipUrlResponse> getClipUrl(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                           @Path("clipId") String clipId);

    /**
     * Downloads a clip from the URL that getClipUrl gave.
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> fetchVideoClip(@Url String clipUrl);

    //------------------------------------------- Alarms ------------------------------------------

    /**
     * One page of alarms, newest first; its @odata.nextLink names the next page as
     * "&lt;url&gt;/next/".
     */
    @GET("api/v1/alarms")
    Observable<Alarms> getAlarms(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                 @Query("$filter") String filter, @Query("$top") int top,
                                 @Query("details") String fetchDetails);

    /**
     * Follows a nextLink from an earlier page as given; an absolute link replaces the base URL,
     * and nothing else is added here: no TenantId header, no $filter and no $top.
     */
    @GET
    Observable<Alarms> fetchMoreAlarms(@Header(COOKIE) String cookie, @Url String nextLink);

    /**
     * One alarm by id, in the tenant named by the header.
     */
    @GET("api/v1/alarms/{alarmId}")
    Observable<Alarm> fetchAlarm(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                 @Path("alarmId") String alarmId);

    /**
     * The change to apply is described by the AlarmChangeRequest body; the Response wrapper hands
     * back the status code for the caller to check.
     */
    @POST("api/v1/alarms/{alarmId}/state")
    Observable<Response<ResponseBody>> setAlarmState(@Header(COOKIE) String cookie, @Header(TENANT) String tenantId,
                                                     @Path("alarmId") String alarmId, @Body AlarmChangeRequest request);

    /**
     * A class nested in an interface is implicitly public and static, so callers use
     * ObtetraService.Creator.newObtetraService with no instance. Each call builds a new Gson,
     * OkHttpClient and Retrofit, which are not shared between services.
     */
    class Creator {

        /**
         * Builds the service for the given server name (a URL such as http://127.0.0.1:8080). The
         * cookies a reply of that server sets are merged into the session kept in the preferences,
         * from where each call sends it.
         */
        public static ObtetraService newObtetraService(String serverName) {
            // The Gson used by the converter gets MyGsonTypeAdapterFactory registered, so model
            // types are read and written through the adapters that factory supplies.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create())
                    .create();

            // Parsed once, for the host check in the interceptor; HttpUrl.get throws
            // IllegalArgumentException for a name that is not an http or https URL, so a bad
            // server name fails here, before any request.
            HttpUrl server = HttpUrl.get(serverName.trim());
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        okhttp3.Response response = chain.proceed(chain.request());
                        // OkHttp's parseAll drops malformed cookies and those whose domain does
                        // not match the URL, so the list can be empty even when Set-Cookie headers
                        // were present.
                        List<Cookie> cookies = Cookie.parseAll(response.request().url(), response.headers());
                        // The comparison is on host alone: a reply from the same host on another
                        // port or scheme still updates the session, while a reply from any other
                        // host, such as a clip download, leaves it unchanged.
                        if (!cookies.isEmpty() && response.request().url().host().equals(server.host())) {
                            // Rebuilds the stored "a=1; b=2" string as an ordered map, splitting
                            // each pair at its first '=' so that a value containing '=' stays
                            // whole; stored cookies keep their order and new names go at the end.
                            Map<String, String> session = new LinkedHashMap<>();
                            String stored = PreferencesHelper.getCookie();
                            for (String pair : stored == null ? new String[0] : stored.split("; ")) {
                                session.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                            }
                            // Stays null unless this reply sets a persistent cookie; the last
                            // persistent cookie in the list wins, and when there is none, null is
                            // written even if an earlier reply had set an expiry.
                            DateTime expiry = null;
                            for (Cookie cookie : cookies) {
                                // A cookie whose expiry has already passed, as Max-Age=0 gives
                                // when the server deletes one, removes that name. OkHttp gives
                                // session cookies a far-future expiresAt, so they land in the else
                                // branch with persistent() false.
                                if (cookie.expiresAt() <= System.currentTimeMillis()) {
                                    session.remove(cookie.name());
                                } else {
                                    // put on a name that is already stored replaces its value in
                                    // place, keeping its position in the joined string.
                                    session.put(cookie.name(), cookie.value());
                                    if (cookie.persistent()) {
                                        expiry = new DateTime(cookie.expiresAt());
                                    }
                                }
                            }
                            // Joined back with "; " in map order: a stored "session=abc; lang=en"
                            // plus a reply setting session=xyz with Max-Age=3600 gives
                            // "session=xyz; lang=en" and an expiry one hour ahead.
                            StringBuilder joined = new StringBuilder();
                            for (Map.Entry<String, String> cookie : session.entrySet()) {
                                if (joined.length() > 0) {
                                    joined.append("; ");
                                }
                                joined.append(cookie.getKey()).append('=').append(cookie.getValue());
                            }
                            PreferencesHelper.setCookie(joined.toString());
                            PreferencesHelper.setCookieExpiry(expiry);
                        }
                        // The response passes through unchanged, so Retrofit sees the same status,
                        // headers and body whether or not cookies were stored.
                        return response;
                    })
                    .build();

            String baseUrl = serverName.trim();
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            // RxJavaCallAdapterFactory.create() runs each call synchronously on the subscribing
            // thread, so callers pick the thread with subscribeOn; the Gson converter reads both
            // the model bodies and the Response<String> JSON strings.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            // The proxy turns each annotated method into a cold Observable that sends a new
            // request on every subscription.
            return retrofit.create(ObtetraService.class);
        }
    }
}
