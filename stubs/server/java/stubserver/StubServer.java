package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A stand-in for the cloud service behind the app's ObtetraService (the server that signs users
 * in and commands their cameras, alarm panels and PoE switches), which can't be had. It answers
 * every call of ObtetraService over real HTTP on a loopback port, with its state kept in memory
 * and loaded from stubserver/data.json (users, tenants, sites, devices, cameras, alarms, PTZ,
 * gateway entities, PoE switches, contacts, regions, links). It checks the credentials and the
 * session cookie, and the calls that change things change that state. Snapshots, clips, flags and
 * documents are plain placeholders. Start it by hand with {@link #main}.
 */
public class StubServer {

    private static final String COOKIE_NAME = "session";
    private static final Pattern FILTER = Pattern.compile("(\\w+) eq\\s*'?([^)'\\s]+)'?");
    private static final String[] STRING_FIELDS = {"PTZInfo", "ConnectionStatus", "Links", "Capabilities"};

    private final HttpServer mHttp;
    private final String mBaseUrl;
    private final JsonObject mData;
    private final List<Route> mRoutes = new ArrayList<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final Map<String, JsonObject> mEulaTokens = new HashMap<>();
    private final List<String> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();

    /** Serves the default data file on the given loopback port (0: any free port). */
    public StubServer(int port) throws IOException {
        this(port, "stubserver/data.json");
    }

    public StubServer(int port, String dataResource) throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBaseUrl = "http://127.0.0.1:" + getPort() + "/";
        String text;
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream(dataResource)) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        mData = JsonParser.parseString(text.replace("${base}", mBaseUrl)
                .replace("${port}", String.valueOf(getPort()))).getAsJsonObject();
        mHttp.createContext("/", this::handle);
        routes();
    }

    public void start() {
        mHttp.start();
    }

    public void stop() {
        mHttp.stop(0);
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    /** The server name the app takes, e.g. http://127.0.0.1:8080/ */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    /** The live state; lock on this server while changing it from outside. */
    public JsonObject state() {
        return mData;
    }

    /**
     * Every request so far, as "METHOD /path?query body": a copy, so that it can be streamed while
     * the app's requests go on.
     */
    public List<String> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    /** Where the stream details send the player (the stand-in stream server). */
    public synchronized void setStreamServer(String host, int port) {
        JsonObject stream = mData.getAsJsonObject("streamServer");
        stream.addProperty("host", host);
        stream.addProperty("port", port);
    }

    /** Server-side page size of the alarm list; 0 lets $top alone decide. */
    public synchronized void setAlarmPageSize(int size) {
        mData.addProperty("alarmPageSize", size);
    }

    /** Usage: StubServer [port]; port 0 (the default) takes any free port. */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("Stand-in server at " + server.getBaseUrl() + " (users in stubserver/data.json)");
    }

    //----------------------------------------------------------------------------------- routes

    private void routes() {
        // session, before sign-in
        open("POST", "api/v1/signin", this::signIn);
        open("GET", "api/v1/eula", c -> eulaRequest(null));
        open("POST", "api/v1/eula/accept", this::acceptEula);
        open("POST", "api/v1/password/forgot", c -> {
            if (!c.query("email", "").contains("@")) throw new Fail(400, "Invalid e-mail address");
            return new JsonObject();
        });
        open("GET", "api/v1/regions", c -> {
            JsonObject regions = new JsonObject();
            for (JsonObject r : list("regions")) regions.add(str(r, "Name"), r.get("URL"));
            return regionSettings(regions);
        });
        open("GET", "api/v2/regions", c -> regionSettings(mData.get("regions").deepCopy()));
        open("GET", "api/v1/links", c -> mData.get("links"));
        // Every snapshot name, known or not, gets the same one-colour 64x36 PNG; no camera is
        // asked for a picture.
        open("GET", "media/snapshots/{}", c -> new Reply(200, "image/png", png(0x2E7D32)));
        // Any flag name gives the same one-colour image.
        open("GET", "media/flags/{}", c -> new Reply(200, "image/png", png(0x1565C0)));
        open("GET", "media/clips/{}", c -> {
            String id = c.p[0].replaceFirst("\\.mp4$", "");
            if (!mData.getAsJsonObject("clips").has(id)) throw new Fail(404, "No such clip");
            // an empty MP4 file type box
            byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
            return new Reply(200, "video/mp4", ftyp);
        });
        // No document is looked up: any language and name give a page that only shows those two
        // path parts.
        open("GET", "docs/{}/{}", c -> new Reply(200, "text/html",
                ("<html><body><h1>" + c.p[1] + "</h1><p>" + c.p[0] + "</p></body></html>").getBytes(StandardCharsets.UTF_8)));

        // session, profile and tenants
        auth("POST", "api/v1/signout", c -> {
            mSessions.values().remove(c.session);
            return new JsonObject();
        });
        auth("GET", "api/v1/profile", c -> profile(c.session));
        auth("PUT", "api/v1/profile", c -> {
            JsonObject stored = c.session.user.getAsJsonObject("profile");
            for (String key : new String[]{"FirstName", "LastName", "EmailAddress", "PhoneNumber", "DesiredCulture", "TimeZone"}) {
                if (c.body.has(key) && !c.body.get(key).isJsonNull()) stored.add(key, c.body.get(key));
            }
            return profile(c.session);
        });
        auth("GET", "api/v1/tenants", c -> {
            JsonArray tenants = new JsonArray();
            for (JsonElement e : c.session.user.getAsJsonArray("avatars")) {
                JsonObject avatar = e.getAsJsonObject();
                if (avatar == c.session.avatar) continue;
                JsonObject tenant = byId("tenants", "TenantId", str(avatar, "TenantId")).deepCopy();
                tenant.remove("BillingNumber");
                tenant.remove("dealerId");
                tenant.add("UserId", avatar.get("UserId"));
                tenant.add("UserRoles", avatar.get("UserRoles"));
                tenants.add(tenant);
            }
            return tenants;
        });
        auth("POST", "api/v1/organizations/{}/switch", c -> {
            for (JsonElement e : c.session.user.getAsJsonArray("avatars")) {
                JsonObject avatar = e.getAsJsonObject();
                if (c.p[0].equalsIgnoreCase(str(avatar, "UserId")) || c.p[0].equalsIgnoreCase(str(avatar, "TenantId"))) {
                    c.session.avatar = avatar;
                    return profile(c.session);
                }
            }
            throw new Fail(404, "No such organization for this user");
        });
        auth("GET", "api/v1/organizations/{}", c -> visible(c, byId("organizations", "Id", c.p[0]), c.p[0]));
        auth("GET", "api/v1/users/{}", c -> {
            for (JsonObject user : list("users")) {
                for (JsonElement avatar : user.getAsJsonArray("avatars")) {
                    if (c.p[0].equalsIgnoreCase(str(avatar.getAsJsonObject(), "UserId"))) {
                        JsonObject info = new JsonObject();
                        info.add("Id", avatar.getAsJsonObject().get("UserId"));
                        info.add("FirstName", user.getAsJsonObject("profile").get("FirstName"));
                        info.add("LastName", user.getAsJsonObject("profile").get("LastName"));
                        return info;
                    }
                }
            }
            throw new Fail(404, "No such user");
        });
        auth("GET", "api/v1/subscribers", c -> {
            JsonObject own = byId("tenants", "TenantId", str(c.session.avatar, "TenantId"));
            if (!"Dealer".equals(str(own, "TenantType"))) throw new Fail(403, "Not a dealer");
            JsonArray subscribers = new JsonArray();
            for (JsonObject t : list("tenants")) {
                if (str(own, "TenantId").equals(str(t, "dealerId"))) subscribers.add(t);
            }
            return subscribers;
        });
        auth("GET", "api/v1/subscribers/{}/locations", c -> where("sites", "TenantId", tenant(c, c.p[0]), null));
        auth("GET", "api/v1/contacts", c -> {
            JsonArray contacts = new JsonArray();
            for (JsonElement k : where("contacts", "TenantId", tenant(c, null), null)) {
                if (!k.getAsJsonObject().has("LocationId")) contacts.add(k);
            }
            return contacts;
        });

        // sites and devices
        auth("GET", "api/v1/locations", c -> where("sites", "TenantId", tenant(c, null), c.query("$filter", null)));
        auth("GET", "api/v1/locations/{}", c -> visible(c, byId("sites", "Id", c.p[0]), null));
        auth("GET", "api/v1/locations/{}/contacts", c -> where("contacts", "LocationId", visibleSite(c).get("Id").getAsString(), null));
        auth("GET", "api/v1/locations/{}/devices", c -> where("devices", "SiteId", visibleSite(c).get("Id").getAsString(), null));
        auth("GET", "api/v1/devices", c -> where("devices", "TenantId", tenant(c, null), c.query("$filter", null)));
        auth("GET", "api/v1/devices/{}", c -> device(c, false));
        auth("POST", "api/v1/devices/{}/reboot", c -> {
            JsonObject device = device(c, true);
            // Nothing restarts here. The reboot only stamps StartTime, so the device stays
            // connected throughout.
            device.addProperty("StartTime", now());
            return new JsonObject();
        });
        auth("GET", "api/v1/devices/{}/poe/cameras", c -> {
            JsonArray cameras = new JsonArray();
            for (JsonElement port : poe(c, false).getAsJsonArray("ports")) {
                for (JsonObject camera : list("cameras")) {
                    String hw = str(port.getAsJsonObject(), "hwaddr");
                    if (!hw.isEmpty() && hw.equalsIgnoreCase(str(camera, "PhysicalAddress"))) {
                        JsonObject entry = new JsonObject();
                        entry.add("port", port.getAsJsonObject().get("port"));
                        entry.add("CameraId", camera.get("Id"));
                        entry.add("Name", camera.get("Name"));
                        cameras.add(entry);
                    }
                }
            }
            return cameras;
        });
        auth("GET", "api/v1/devices/{}/poe/ports", c -> poePorts(poe(c, false)));
        auth("PUT", "api/v1/devices/{}/poe/ports", c -> {
            JsonObject poe = poe(c, true);
            JsonArray ports = poe.getAsJsonArray("ports");
            JsonArray sent = c.body.has("ports") ? c.body.getAsJsonArray("ports") : new JsonArray();
            if (sent.size() != ports.size()) throw new Fail(400, "Expected settings for " + ports.size() + " ports");
            int total = 0;
            for (JsonElement p : sent) total += num(p.getAsJsonObject(), "budget");
            if (total > num(poe, "budgetmax")) throw new Fail(400, "Power budget of " + num(poe, "budgetmax") + " W exceeded");
            for (int i = 0; i < ports.size(); i++) {
                JsonObject port = ports.get(i).getAsJsonObject();
                port.addProperty("budget", num(sent.get(i).getAsJsonObject(), "budget"));
                port.addProperty("power", sent.get(i).getAsJsonObject().has("power") && sent.get(i).getAsJsonObject().get("power").getAsBoolean());
            }
            return poePorts(poe);
        });
        auth("GET", "api/v1/devices/{}/poe/switches", c -> {
            JsonArray switches = new JsonArray();
            for (JsonElement e : poe(c, false).getAsJsonArray("ports")) {
                JsonObject port = e.getAsJsonObject();
                JsonObject s = new JsonObject();
                s.add("port", port.get("port"));
                s.add("hwaddr", port.get("hwaddr"));
                s.add("status", port.get("link"));
                s.add("speed", port.get("speed"));
                switches.add(s);
            }
            JsonObject result = new JsonObject();
            result.add("ports", switches);
            return result;
        });
        auth("GET", "api/v1/devices/{}/entities", c -> {
            device(c, false);
            JsonArray entities = new JsonArray();
            for (JsonElement e : entities(c)) {
                JsonObject entity = e.getAsJsonObject().deepCopy();
                entity.remove("settings");
                entities.add(entity);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("entities", entities);
            return wrapper;
        });
        auth("GET", "api/v1/devices/{}/entities/settings", c -> {
            device(c, false);
            JsonObject entity = entity(c, params(c.query("params", "")).get("id"));
            if (!entity.has("settings")) throw new Fail(404, "No settings for this entity");
            return entity.get("settings");
        });
        auth("POST", "api/v1/devices/{}/entities/trigger", c -> {
            device(c, true);
            JsonObject entity = entity(c, str(c.body, "entityId"));
            if (!"DIGITAL_OUTPUT".equals(str(entity, "type"))) throw new Fail(400, "Not a digital output");
            // No output is switched. The trigger is only counted and time-stamped on the stored
            // entity.
            entity.addProperty("triggerCount", num(entity, "triggerCount") + 1);
            entity.addProperty("lastTriggered", now());
            return new JsonObject();
        });

        // PTZ
        auth("GET", "api/v1/devices/{}/ptz/presets", c -> ptz(c, params(c.query("params", "")).get("id"), false).get("presets"));
        auth("GET", "api/v1/devices/{}/ptz/tours", c -> ptz(c, params(c.query("params", "")).get("id"), false).get("tours"));
        auth("POST", "api/v1/devices/{}/ptz/presets/trigger", c -> {
            JsonObject ptz = ptz(c, str(c.body, "id"), true);
            int presetId = num(c.body, "presetId");
            if (find(ptz.getAsJsonObject("presets").getAsJsonArray("presets"), "id", String.valueOf(presetId)) == null) {
                throw new Fail(404, "No such preset");
            }
            return ptzState(ptz, "preset", new JsonPrimitive(presetId));
        });
        auth("POST", "api/v1/devices/{}/ptz/presets/home", c -> ptzState(ptz(c, str(c.body, "id"), true), "preset", new JsonPrimitive("home")));
        auth("POST", "api/v1/devices/{}/ptz/tours/start", c -> {
            JsonObject ptz = ptz(c, str(c.body, "id"), true);
            String tourId = String.valueOf(num(c.body, "tourId"));
            if (find(ptz.getAsJsonObject("tours").getAsJsonArray("tours"), "id", tourId) == null) {
                throw new Fail(404, "No such tour");
            }
            return ptzState(ptz, "tour", new JsonPrimitive(Integer.parseInt(tourId)));
        });
        auth("POST", "api/v1/devices/{}/ptz/tours/stop", c -> ptzState(ptz(c, str(c.body, "id"), true), "tour", JsonNull.INSTANCE));
        // Nothing moves. The whole request body, id included, is stored as the move state.
        auth("POST", "api/v1/devices/{}/ptz/move", c -> ptzState(ptz(c, str(c.body, "id"), true), "move", c.body));
        auth("POST", "api/v1/devices/{}/ptz/zoom", c -> {
            JsonObject ptz = ptz(c, str(c.body, "id"), true);
            float amount = c.body.has("amount") ? c.body.get("amount").getAsFloat() : 0f;
            JsonObject state = ptz.has("state") ? ptz.getAsJsonObject("state") : new JsonObject();
            float zoom = state.has("zoom") ? state.get("zoom").getAsFloat() : 0f;
            boolean relative = c.body.has("relative") && c.body.get("relative").getAsBoolean();
            zoom = Math.max(0f, Math.min(1f, relative ? zoom + amount : amount));
            return ptzState(ptz, "zoom", new JsonPrimitive(zoom));
        });

        // cameras and media
        auth("GET", "api/v1/cameras", c -> {
            JsonArray cameras = new JsonArray();
            String tenantId = tenant(c, null);
            for (JsonObject camera : list("cameras")) {
                if (tenantId.equals(tenantOf(camera)) && matches(camera, c.query("$filter", null))) cameras.add(camera(camera));
            }
            return cameras;
        });
        auth("GET", "api/v1/cameras/{}", c -> camera(cameraOf(c, c.p[0], false)));
        auth("POST", "api/v1/cameras/{}/arm", c -> {
            JsonObject camera = cameraOf(c, c.p[0], true);
            camera.addProperty("Disarmed", false);
            camera.remove("rearmAtUtc");
            return new JsonObject();
        });
        auth("POST", "api/v1/cameras/{}/disarm", c -> {
            JsonObject camera = cameraOf(c, c.p[0], true);
            camera.addProperty("Disarmed", true);
            camera.add("rearmAtUtc", c.body.get("RearmAtUtc"));
            return new JsonObject();
        });
        auth("GET", "api/v1/devices/{}/cameras/{}/snapshot", c -> {
            JsonObject camera = cameraOf(c, c.p[1], false);
            JsonObject snapshot = new JsonObject();
            snapshot.addProperty("status", "Success");
            snapshot.addProperty("result", mBaseUrl + "media/snapshots/" + str(camera, "Id") + ".png?v=" + num(camera, "snapshotVersion"));
            return snapshot;
        });
        auth("POST", "api/v1/devices/{}/cameras/{}/snapshot", c -> {
            JsonObject camera = cameraOf(c, c.p[1], true);
            // No picture is taken. Only the version number goes up, which changes the URL but not
            // the image.
            camera.addProperty("snapshotVersion", num(camera, "snapshotVersion") + 1);
            return new JsonPrimitive(mBaseUrl + "media/snapshots/" + str(camera, "Id") + ".png?v=" + num(camera, "snapshotVersion"));
        });
        auth("POST", "api/v1/devices/{}/media", c -> {
            JsonObject camera = cameraOf(c, str(c.body, "cameraId"), true);
            JsonObject stream = mData.getAsJsonObject("streamServer");
            String time = c.body.has("t") && !c.body.get("t").isJsonNull() ? str(c.body, "t") : "live";
            JsonObject details = new JsonObject();
            details.add("ersUri", stream.get("host"));
            details.add("ersPort", stream.get("port"));
            details.addProperty("authCode", UUID.randomUUID().toString());
            details.addProperty("sessionKey", UUID.randomUUID().toString());
            details.addProperty("room", "room-" + str(camera, "Id"));
            details.addProperty("streamName", str(camera, "RemoteId") + "-" + str(c.body, "quality") + ("live".equals(time) ? "" : "-" + time));
            return details;
        });
        auth("GET", "api/v1/clips/{}", c -> {
            if (!mData.getAsJsonObject("clips").has(c.p[0])) throw new Fail(404, "No such clip");
            JsonObject clip = new JsonObject();
            clip.addProperty("Id", c.p[0]);
            clip.addProperty("clipId", c.p[0]);
            clip.addProperty("Uri", mBaseUrl + "media/clips/" + c.p[0] + ".mp4");
            return clip;
        });

        // alarms
        auth("GET", "api/v1/alarms", this::alarms);
        auth("GET", "api/v1/alarms/{}", c -> alarm(visible(c, byId("alarms", "Id", c.p[0]), null), true));
        auth("POST", "api/v1/alarms/{}/state", c -> {
            JsonObject alarm = visible(c, byId("alarms", "Id", c.p[0]), null);
            changeAlarm(c.session, alarm, str(c.body, "Action"), c.body.has("Context") ? str(c.body, "Context") : "");
            return alarm(alarm, true);
        });
    }

    //------------------------------------------------------------------------------ sign-in

    private Object signIn(Call c) {
        String email = str(c.body, "email");
        String password = str(c.body, "password");
        if (email.isEmpty() || password.isEmpty()) throw new Fail(400, "E-mail and password are required");
        for (JsonObject user : list("users")) {
            if (email.equalsIgnoreCase(str(user, "email")) && password.equals(str(user, "password"))) {
                user.add("pushToken", c.body.get("pushToken"));
                user.add("clientId", c.body.get("clientId"));
                if (!user.get("eulaAccepted").getAsBoolean()) {
                    String token = UUID.randomUUID().toString();
                    mEulaTokens.put(token, user);
                    JsonObject body = eulaRequest(token);
                    body.addProperty("ReasonCode", "EulaNotAccepted");
                    return new Reply(403, body);
                }
                JsonObject body = new JsonObject();
                body.addProperty("ReasonCode", "Success");
                return newSession(user, body);
            }
        }
        JsonObject error = new JsonObject();
        error.addProperty("ReasonCode", "InvalidCredentials");
        error.addProperty("Message", "The e-mail address or password is incorrect.");
        return new Reply(401, error);
    }

    private Object acceptEula(Call c) {
        JsonObject user = mEulaTokens.remove(str(c.body, "SecurityToken"));
        if (user == null) throw new Fail(400, "Unknown or used security token");
        user.addProperty("eulaAccepted", true);
        return newSession(user, new JsonPrimitive("Accepted"));
    }

    private Reply newSession(JsonObject user, JsonElement answer) {
        Session session = new Session();
        session.user = user;
        session.avatar = user.getAsJsonArray("avatars").get(0).getAsJsonObject();
        String token = UUID.randomUUID().toString();
        mSessions.put(token, session);
        Reply reply = new Reply(200, answer);
        // Sessions are never dropped in memory except by sign-out, so this Max-Age is the only
        // limit on a token.
        reply.cookie = COOKIE_NAME + "=" + token + "; Path=/; Max-Age=86400; HttpOnly";
        return reply;
    }

    private JsonObject eulaRequest(String token) {
        JsonObject request = new JsonObject();
        if (token != null) request.addProperty("SecurityToken", token);
        request.addProperty("AcceptanceUrl", mBaseUrl + "api/v1/eula/accept");
        request.addProperty("EulaUrl", mBaseUrl + "docs/{languageCode}/eula.html");
        JsonObject body = new JsonObject();
        body.add("EulaApprovalRequest", request);
        return body;
    }

    private JsonObject regionSettings(JsonElement deployments) {
        JsonObject settings = new JsonObject();
        settings.addProperty("WorldwideCentral", mBaseUrl);
        settings.addProperty("IsWorldwideCentral", true);
        settings.add("RegionalDeployments", deployments);
        return settings;
    }

    private JsonObject profile(Session session) {
        JsonObject profile = session.user.getAsJsonObject("profile").deepCopy();
        JsonObject tenant = byId("tenants", "TenantId", str(session.avatar, "TenantId"));
        profile.add("Id", session.avatar.get("UserId"));
        profile.add("Role", session.avatar.get("UserRoles"));
        profile.add("TenantId", tenant.get("TenantId"));
        profile.add("TenantName", tenant.get("TenantName"));
        profile.add("TenantType", tenant.get("TenantType"));
        profile.add("DefaultOrganization", tenant.get("TenantId"));
        return profile;
    }

    //------------------------------------------------------------------------------- alarms

    // One page, newest first. The server caps a page at alarmPageSize and names the rest in
    // @odata.nextLink as "<url>/next/", the URL being this query with $skip moved on.
    private Object alarms(Call c) {
        String tenantId = tenant(c, null);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject alarm : list("alarms")) {
            JsonObject owner = byId("tenants", "TenantId", str(alarm, "TenantId"));
            if ((tenantId.equals(str(alarm, "TenantId")) || tenantId.equals(str(owner, "dealerId")))
                    && matches(alarm, c.query("$filter", null))) {
                found.add(alarm);
            }
        }
        found.sort((a, b) -> str(b, "Created").compareTo(str(a, "Created")));
        int skip = Integer.parseInt(c.query("$skip", "0"));
        int top = Integer.parseInt(c.query("$top", "20"));
        int pageSize = num(mData, "alarmPageSize");
        if (pageSize > 0) top = Math.min(top, pageSize);
        boolean details = "true".equalsIgnoreCase(c.query("details", "false"));
        JsonArray value = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + top); i++) value.add(alarm(found.get(i), details));
        JsonObject page = new JsonObject();
        page.addProperty("@odata.context", mBaseUrl + "api/v1/$metadata#Alarms");
        page.add("value", value);
        if (skip + top < found.size()) {
            Map<String, String> next = new LinkedHashMap<>(c.query);
            next.put("$skip", String.valueOf(skip + top));
            StringBuilder link = new StringBuilder(mBaseUrl + "api/v1/alarms?");
            for (Map.Entry<String, String> e : next.entrySet()) {
                link.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
            }
            link.setLength(link.length() - 1);
            page.addProperty("@odata.nextLink", link + "/next/");
        }
        return page;
    }

    private JsonObject alarm(JsonObject stored, boolean details) {
        JsonObject alarm = stored.deepCopy();
        if (details) {
            alarm.add("Contacts", where("contacts", "LocationId", str(stored, "LocationId"), null));
        } else {
            alarm.remove("History");
        }
        return alarm;
    }

    private void changeAlarm(Session session, JsonObject alarm, String action, String context) {
        JsonObject profile = profile(session);
        String status = str(alarm, "Status");
        switch (action) {
            case "Accept":
                if ("Reviewed".equals(status)) return; // a reviewed alarm stays as it is
                alarm.addProperty("Status", "In-Review");
                JsonArray reviewers = alarm.has("Reviewers") ? alarm.getAsJsonArray("Reviewers") : new JsonArray();
                if (find(reviewers, "Id", str(profile, "Id")) == null) {
                    JsonObject reviewer = new JsonObject();
                    reviewer.add("Id", profile.get("Id"));
                    reviewer.add("FirstName", profile.get("FirstName"));
                    reviewer.add("LastName", profile.get("LastName"));
                    reviewers.add(reviewer);
                }
                alarm.add("Reviewers", reviewers);
                break;
            case "Comment":
                alarm.addProperty("ReviewComment", context);
                break;
            case "Dismiss":
                alarm.addProperty("Status", "Reviewed");
                break;
            case "MarkFalse":
                alarm.add("FalseAlarm", "null".equalsIgnoreCase(context) ? JsonNull.INSTANCE : new JsonPrimitive(Boolean.parseBoolean(context)));
                break;
            case "Reopen":
                alarm.addProperty("Status", "inreview".equalsIgnoreCase(context) ? "In-Review" : "Unreviewed");
                break;
            // These actions are only logged below. Nothing is released, played, spoken or called.
            case "Release": case "ViewClip": case "ViewLive": case "TalkDown": case "CallContact":
                break;
            default:
                throw new Fail(400, "Unknown action " + action);
        }
        JsonObject log = new JsonObject();
        log.addProperty("Action", action);
        log.addProperty("Context", context);
        log.addProperty("Timestamp", now());
        log.add("UserId", profile.get("Id"));
        if (!alarm.has("History")) alarm.add("History", new JsonArray());
        alarm.getAsJsonArray("History").add(log);
        alarm.addProperty("Modified", now());
        alarm.add("ModifiedById", profile.get("Id"));
        alarm.addProperty("ModifiedByName", str(profile, "FirstName") + " " + str(profile, "LastName"));
        alarm.addProperty("ActionPerformedTime", now());
        alarm.add("ActionPerformedById", profile.get("Id"));
        alarm.add("ActionPerformedByName", alarm.get("ModifiedByName"));
    }

    //------------------------------------------------------------------ devices, cameras, PTZ

    private JsonObject visibleSite(Call c) {
        return visible(c, byId("sites", "Id", c.p[0]), null);
    }

    // The device of path parameter 0; a command needs it connected.
    private JsonObject device(Call c, boolean command) {
        JsonObject device = visible(c, byId("devices", "Id", c.p[0]), null);
        if (command && !"CONNECTED".equals(str(device, "ConnectionState"))) throw new Fail(409, "The device is offline");
        return device;
    }

    // A camera by id or remote id; a command needs it and its device connected.
    private JsonObject cameraOf(Call c, String id, boolean command) {
        JsonObject camera = byId("cameras", "Id", id);
        if (camera == null) camera = byId("cameras", "RemoteId", id);
        visible(c, camera, null);
        if (command && (!camera.get("Connected").getAsBoolean()
                || !"CONNECTED".equals(str(byId("devices", "Id", str(camera, "DeviceId")), "ConnectionState")))) {
            throw new Fail(409, "The camera is offline");
        }
        return camera;
    }

    // The camera as the app reads it: nested objects of the string fields go as JSON text.
    private JsonObject camera(JsonObject stored) {
        JsonObject camera = stored.deepCopy();
        for (String key : STRING_FIELDS) {
            if (camera.has(key) && !camera.get(key).isJsonPrimitive()) camera.addProperty(key, camera.get(key).toString());
        }
        return camera;
    }

    private JsonObject ptz(Call c, String cameraId, boolean command) {
        device(c, command);
        JsonObject camera = cameraOf(c, cameraId, command);
        JsonObject ptz = mData.getAsJsonObject("ptz").getAsJsonObject(str(camera, "Id"));
        if (ptz == null) throw new Fail(404, "The camera has no PTZ");
        return ptz;
    }

    private JsonObject ptzState(JsonObject ptz, String key, JsonElement value) {
        if (!ptz.has("state")) ptz.add("state", new JsonObject());
        ptz.getAsJsonObject("state").add(key, value);
        return ptz.getAsJsonObject("state");
    }

    private JsonArray entities(Call c) {
        JsonArray entities = mData.getAsJsonObject("entities").getAsJsonArray(c.p[0]);
        return entities == null ? new JsonArray() : entities;
    }

    private JsonObject entity(Call c, String id) {
        JsonObject entity = find(entities(c), "id", id);
        if (entity == null) throw new Fail(404, "No such entity");
        return entity;
    }

    private JsonObject poe(Call c, boolean command) {
        device(c, command);
        JsonObject poe = mData.getAsJsonObject("poe").getAsJsonObject(c.p[0]);
        if (poe == null) throw new Fail(404, "The device has no PoE switch");
        return poe;
    }

    // Port power as the switch reports it: no link is disconnected, power off is unpowered.
    private JsonObject poePorts(JsonObject poe) {
        JsonArray ports = new JsonArray();
        for (JsonElement e : poe.getAsJsonArray("ports")) {
            JsonObject port = e.getAsJsonObject();
            boolean up = "up".equals(str(port, "link"));
            boolean power = port.get("power").getAsBoolean();
            JsonObject p = new JsonObject();
            p.addProperty("status", !up ? "disconnected" : !power ? "unpowered"
                    : Math.max(num(port, "budget"), num(port, "classbudget")) > 15 ? "high-powered" : "powered");
            p.add("budget", port.get("budget"));
            p.add("classbudget", port.get("classbudget"));
            p.addProperty("usage", up && power ? num(port, "usage") : 0);
            p.addProperty("power", power);
            ports.add(p);
        }
        JsonObject result = new JsonObject();
        result.add("budgetmax", poe.get("budgetmax"));
        result.add("ports", ports);
        return result;
    }

    //----------------------------------------------------------------------- tenants and data

    // The tenant a call works in: the given one, the tenantId query or the session's own. The
    // session sees its own tenant and, for a dealer, its subscribers.
    private String tenant(Call c, String given) {
        String tenantId = given != null ? given : c.query("tenantId", str(c.session.avatar, "TenantId"));
        if (!canSee(c.session, tenantId)) throw new Fail(403, "No access to tenant " + tenantId);
        return tenantId;
    }

    private boolean canSee(Session session, String tenantId) {
        String own = str(session.avatar, "TenantId");
        return own.equals(tenantId) || own.equals(str(byId("tenants", "TenantId", tenantId), "dealerId"));
    }

    // The item when it exists and the session may see its tenant; else 404.
    private JsonObject visible(Call c, JsonObject item, String tenantId) {
        if (item == null || !canSee(c.session, tenantId != null ? tenantId : tenantOf(item))) throw new Fail(404, "Not found");
        return item;
    }

    private String tenantOf(JsonObject item) {
        if (item.has("TenantId")) return str(item, "TenantId");
        return str(byId("devices", "Id", str(item, "DeviceId")), "TenantId");
    }

    private JsonArray where(String table, String key, String value, String filter) {
        JsonArray result = new JsonArray();
        for (JsonObject item : list(table)) {
            if (value.equalsIgnoreCase(str(item, key)) && matches(item, filter)) result.add(item);
        }
        return result;
    }

    // An OData-like filter such as "((SiteId eq s-1) and (Id eq d-1))": every pair must match.
    private static boolean matches(JsonObject item, String filter) {
        if (filter == null) return true;
        Matcher m = FILTER.matcher(filter);
        while (m.find()) {
            String key = m.group(1).equals("EventCameraId") ? "CameraId" : m.group(1);
            if (!m.group(2).equalsIgnoreCase(str(item, key))) return false;
        }
        return true;
    }

    private List<JsonObject> list(String table) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray(table)) items.add(e.getAsJsonObject());
        return items;
    }

    private JsonObject byId(String table, String key, String id) {
        return find(mData.getAsJsonArray(table), key, id);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value != null && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? 0 : o.get(key).getAsInt();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    //------------------------------------------------------------------------------ plumbing

    private void open(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, false, handler));
    }

    private void auth(String method, String path, Handler handler) {
        mRoutes.add(new Route(method, path, true, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getRawPath().substring(1);
            String query = exchange.getRequestURI().getRawQuery();
            mRequests.add(exchange.getRequestMethod() + " /" + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body));
            synchronized (this) {
                reply = dispatch(exchange, path, query, body);
            }
        } catch (Fail f) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", f.getMessage());
            reply = new Reply(f.code, error);
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", String.valueOf(e));
            reply = new Reply(500, error);
        }
        if (reply.cookie != null) exchange.getResponseHeaders().add("Set-Cookie", reply.cookie);
        exchange.getResponseHeaders().add("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    private Reply dispatch(HttpExchange exchange, String path, String query, String body) {
        for (Route route : mRoutes) {
            Matcher m = route.pattern.matcher(path);
            if (!route.method.equals(exchange.getRequestMethod()) || !m.matches()) continue;
            Call c = new Call();
            c.p = new String[m.groupCount()];
            for (int i = 0; i < c.p.length; i++) c.p[i] = URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8);
            c.query = params(query);
            // the app names the tenant in a header
            String tenantHeader = exchange.getRequestHeaders().getFirst("TenantId");
            if (tenantHeader != null) c.query.put("tenantId", tenantHeader);
            JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
            c.body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
            if (route.auth) {
                c.session = session(exchange.getRequestHeaders().getFirst("Cookie"));
                if (c.session == null) throw new Fail(401, "Not signed in or session expired");
            }
            Object result = route.handler.handle(c);
            return result instanceof Reply ? (Reply) result : new Reply(200, (JsonElement) result);
        }
        throw new Fail(404, "No such call: " + exchange.getRequestMethod() + " /" + path);
    }

    private Session session(String cookieHeader) {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(COOKIE_NAME) && mSessions.containsKey(pair[1])) return mSessions.get(pair[1]);
        }
        return null;
    }

    private interface Handler {
        Object handle(Call c);
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replace("$", "\\$").replace("{}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    private static class Call {
        String[] p;
        Map<String, String> query;
        JsonObject body;
        Session session;

        String query(String key, String otherwise) {
            String value = query.get(key);
            return value == null || value.isEmpty() ? otherwise : value;
        }
    }

    private static class Session {
        JsonObject user;
        JsonObject avatar;
    }

    private class Reply {
        final int code;
        final String type;
        final byte[] bytes;
        String cookie;

        Reply(int code, JsonElement json) {
            this(code, "application/json; charset=utf-8", mGson.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        Reply(int code, String type, byte[] bytes) {
            this.code = code;
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
