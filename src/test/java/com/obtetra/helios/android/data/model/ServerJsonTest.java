/*
 * Checks that the JSON the server sends for alarms, cameras, devices, sites, profiles, stream
 * details and PTZ presets and tours reads into the app's model types. It also checks which
 * defaults come back for missing or null fields, and that a parcelable stack and the regional
 * deployments survive a Parcel round trip. Each test parses one literal string with the shared
 * Gson and asserts on the model's accessors. The Robolectric runner provides a working
 * android.os.Parcel for the last test.
 */
package com.obtetra.helios.android.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.obtetra.helios.android.data.model.ptz.PtzPresets;
import com.obtetra.helios.android.data.model.ptz.PtzTours;
import com.obtetra.helios.android.util.MyGsonTypeAdapterFactory;

import android.os.Parcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reads the JSON the server sends for the main types through the Gson the app builds from
 * MyGsonTypeAdapterFactory, as the service and SystemCatalog do.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJsonTest {

    /**
     * Every test uses this one Gson, which holds no per-test state. The defaults and conversions
     * asserted below come from the adapters the factory supplies, so a plain Gson without the
     * factory is not expected to pass these tests.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(MyGsonTypeAdapterFactory.create())
            .create();

    @Test
    public void alarmPageKeepsFieldsAndFillsDefaultsForMissingValues() {
        // The first alarm carries an extra nested "Unknown" object that no accessor reads. The
        // second alarm has no CameraId, ActivityClass or Contacts and has a null FalseAlarm, so it
        // exercises the defaults.
        String json = "{\"@odata.context\":\"ctx\","
                + "\"@odata.nextLink\":\"https://alarms.example.com/odata/v1/Alarms?$top=20&$skiptoken=a1/next/\","
                + "\"value\":[{\"Id\":\"a1\",\"Created\":\"2019-02-01T21:19:26\",\"Description\":\"Motion\","
                + "\"Status\":\"In-Review\",\"EventId\":\"e1\",\"LocationId\":\"s1\",\"CameraId\":\"c1\","
                + "\"FalseAlarm\":true,\"ActivityClass\":\"CameraHealthActivity\",\"Unknown\":{\"x\":[1]},"
                + "\"Reviewers\":[{\"Id\":\"u1\",\"FirstName\":\"Ann\"}],"
                + "\"Contacts\":[{\"Id\":\"k1\",\"Name\":\"Guard\",\"PhoneNumber\":null}]},"
                + "{\"Id\":\"a2\",\"Created\":\"2019-02-01T21:20:00Z\",\"Description\":\"Door\","
                + "\"Status\":\"Unreviewed\",\"EventId\":\"e2\",\"LocationId\":\"s1\",\"FalseAlarm\":null}]}";

        Alarms page = gson.fromJson(json, Alarms.class);

        // The raw link ends in "a1/next/" and the getter returns it ending at "a1", so the
        // trailing "/next/" segment is dropped.
        assertEquals("https://alarms.example.com/odata/v1/Alarms?$top=20&$skiptoken=a1", page.getNextlink());
        assertEquals(2, page.value().size());
        Alarm first = page.value().get(0);
        assertEquals("a1", first.id());
        assertEquals("c1", first.cameraId());
        // The server's hyphenated status text "In-Review" maps to the IN_REVIEW constant.
        assertEquals(Alarm.AlarmStatus.IN_REVIEW, first.getAlarmStatus());
        assertEquals(Alarm.FalseAlarmState.True, first.getFalseAlarmState());
        assertEquals(Alarm.ActivityClass.CameraHealthActivity, first.activityClass());
        // Created arrives without a zone, and getCreatedTime returns it with "Z" appended, so
        // "…21:19:26" becomes "…21:19:26Z".
        assertEquals("2019-02-01T21:19:26Z", first.getCreatedTime());
        // Reviewer's adapter fills a missing LastName with "", a null phone number stays null.
        assertEquals("", first.reviewers().get(0).lastName());
        assertEquals("Guard", first.contacts().get(0).name());
        assertNull(first.contacts().get(0).phoneNumber());

        Alarm second = page.value().get(1);
        // A null FalseAlarm gives the Null state rather than False. A missing ActivityClass gives
        // VideoReviewActivity, and a missing Contacts list stays null instead of becoming empty.
        assertEquals(Alarm.FalseAlarmState.Null, second.getFalseAlarmState());
        assertEquals(Alarm.ActivityClass.VideoReviewActivity, second.activityClass());
        assertNull(second.contacts());
    }

    @Test
    public void cameraReadsNestedStatusAndPtzAndDefaultsMissingValues() {
        // ConnectionStatus and PTZInfo are JSON objects encoded as strings, hence the escaped
        // quotes, so reading them needs a second parse of the string value.
        String json = "{\"Id\":\"c1\",\"Name\":\"Front door\",\"DeviceId\":\"d1\",\"LocationId\":\"s1\","
                + "\"Manufacturer\":null,\"OperatingPriority\":2,\"Disarmed\":true,"
                + "\"ConnectionStatus\":\"{\\\"state\\\":\\\"CONNECTED\\\",\\\"Active\\\":true}\","
                + "\"PTZInfo\":\"{\\\"capabilities\\\":[\\\"PRESETS\\\",\\\"PAN_TILT_CONTINUOUS\\\",\\\"ZOOM_CONTINUOUS\\\"],"
                + "\\\"presets\\\":[{\\\"id\\\":3,\\\"name\\\":\\\"Gate\\\"}]}\"}";

        Camera camera = gson.fromJson(json, Camera.class);

        assertEquals("Front door", camera.name());
        assertEquals(2, camera.operatingPriority());
        assertTrue(camera.isDisarmed());
        // A null Manufacturer and an absent IP address both come back as the text "UNKNOWN".
        assertEquals("UNKNOWN", camera.manufacturer());
        assertEquals("UNKNOWN", camera.ipAddress());
        // connectionState reports DISCONNECTED even though the nested status says CONNECTED, while
        // isConnected is true for the same status. The two accessors therefore draw on different
        // parts of the status, and both results are pinned here.
        assertEquals(ConnectionState.DISCONNECTED, camera.connectionState());
        assertTrue(camera.isConnected());
        // The capabilities PAN_TILT_CONTINUOUS and ZOOM_CONTINUOUS give the CONTINUOUS movement
        // type.
        assertEquals(Camera.MovementSupportType.CONTINUOUS, camera.getMovementType());
        // The preset list inside the PTZInfo string is read to its numeric id and name.
        assertEquals(3, camera.getPtzInfo().getPresets().get(0).getId());
        assertEquals("Gate", camera.getPtzInfo().getPresets().get(0).getName());
    }

    @Test
    public void deviceFillsDefaultsForMissingValues() {
        String json = "{\"Id\":\"d1\",\"MacAddress\":\"00:18:85:fe:26:b5\",\"Name\":\"Recorder\","
                + "\"GroupId\":\"g1\",\"TenantId\":\"t1\",\"SiteId\":\"s1\",\"TimeZoneOffset\":-5.0,"
                + "\"HandleEvents\":true,\"FirmwareStatusError\":null,"
                + "\"NetworkAdapters\":[{\"Name\":\"eth0\",\"Ip\":\"10.0.0.2\"}]}";

        Device device = gson.fromJson(json, Device.class);

        assertEquals("Recorder", device.name());
        // TimeZoneOffset is read as a float, so a fractional offset would keep its fraction; the
        // delta of 0 demands an exact -5.0.
        assertEquals(-5.0f, device.timeZoneOffset(), 0f);
        assertTrue(device.handleEvents());
        // A missing SessionId becomes "0" and a missing connection status becomes UNKNOWN, for
        // which isConnected is false. A null FirmwareStatusError stays null.
        assertEquals("0", device.sessionId());
        assertEquals(ConnectionState.UNKNOWN, device.connectionState());
        assertFalse(device.isConnected());
        assertNull(device.firmwareStatusError());
        // Network adapters are read into a list whose ip is a plain field, not an accessor.
        assertEquals("10.0.0.2", device.networkAdapters().get(0).ip);
    }

    @Test
    public void siteWithSuspendedSubscriptionIsNotConnectable() {
        String json = "{\"Id\":\"s1\",\"Name\":\"Warehouse\",\"AdminUserId\":\"u1\",\"CameraCount\":4,"
                + "\"PackageSubscription\":{\"Id\":\"p1\",\"StartDate\":\"2019-02-01T00:45:22Z\","
                + "\"EndDate\":\"2019-02-28T23:59:59Z\",\"State\":\"Activated, Suspended\"}}";

        Site site = gson.fromJson(json, Site.class);

        // CameraCount is read, while the missing DeviceCount defaults to 0.
        assertEquals(4, site.cameraCount());
        assertEquals(0, site.deviceCount());
        // The subscription State is a comma-separated set of flags. "Suspended" among them makes
        // the site suspended and not connectable, and its name gains the " (Subscription
        // Suspended)" suffix; getSiteName accepts a null argument here.
        assertTrue(site.isSuspended());
        assertFalse(site.isConnectable());
        assertEquals("Warehouse (Subscription Suspended)", site.getSiteName(null));
    }

    @Test
    public void profileReadsRolesAndTenantTypeAndDefaultsId() {
        String json = "{\"FirstName\":\"Ann\",\"EmailAddress\":\"ann@example.com\",\"Role\":\"Viewer, Manager\","
                + "\"TenantType\":\"Dealer\",\"TimeZone\":\"America/New_York\","
                + "\"Policies\":[{\"GroupId\":\"g1\",\"ScheduleId\":\"x\"}]}";

        Profile profile = gson.fromJson(json, Profile.class);

        // A profile without Id gets "0". Role "Viewer, Manager" is read as several roles, and with
        // Manager among them isAtLeastResponder holds.
        assertEquals("0", profile.id());
        assertTrue(profile.isAtLeastResponder());
        assertTrue(profile.isDealer());
        // Policy entries keep groupId as a public field; the unrelated ScheduleId is accepted
        // alongside it.
        assertEquals("g1", profile.policies().get(0).groupId);
    }

    @Test
    public void streamDetailsLeaveMissingAndNullValuesUnset() {
        String json = "{\"streamName\":\"cam1\",\"room\":\"r1\",\"authCode\":\"a\",\"sessionKey\":null,"
                + "\"ersUri\":\"localhost\"}";

        StreamDetails details = gson.fromJson(json, StreamDetails.class);

        assertEquals("cam1", details.streamName());
        assertEquals("r1", details.room());
        assertEquals("localhost", details.ersUri());
        // Both a JSON null and an absent key leave the value null. ersPort is a boxed Integer, so
        // it has no 0 default and is compared with Integer.valueOf.
        assertNull(details.sessionKey());
        assertNull(details.ersPort());
        assertEquals(Integer.valueOf(5555), gson.fromJson("{\"streamName\":\"s\",\"room\":\"r\",\"ersPort\":5555}",
                StreamDetails.class).ersPort());
    }

    @Test
    public void ptzPresetsAndToursAreRead() {
        PtzPresets presets = gson.fromJson("{\"presets\":[{\"id\":1,\"name\":\"Door\"},{\"id\":2,\"name\":\"Gate\"}],"
                + "\"maxId\":16,\"minId\":null}", PtzPresets.class);

        assertEquals(2, presets.presets().size());
        assertEquals("Gate", presets.presets().get(1).getName());
        assertEquals(16, presets.maxId());
        // minId is a primitive int, so the null in the JSON reads as 0.
        assertEquals(0, presets.minId());

        PtzTours tours = gson.fromJson("{\"tours\":[{\"id\":7,\"name\":\"Perimeter\",\"pauseDurationMs\":500,"
                + "\"presets\":[{\"id\":1,\"viewTimeMs\":3000,\"moveSpeed\":0.5}]}],\"defaultIdleTimeoutMs\":60000,"
                + "\"constraints\":{\"masIdleStartTimeMs\":900,\"maxId\":\"8\"}}", PtzTours.class);

        // getTours returns an array rather than a list.
        assertEquals(7, tours.getTours()[0].getId());
        assertEquals("Perimeter", tours.getTours()[0].getName());
        assertEquals(0.5f, tours.getTours()[0].getPresets().get(0).getMoveSpeed(), 0f);
        // The JSON key "masIdleStartTimeMs" is exposed through getMazIdleStartTimeMs, and maxId
        // under constraints stays the string "8" rather than a number.
        assertEquals(900, tours.getConstraints().getMazIdleStartTimeMs());
        assertEquals("8", tours.getConstraints().getMaxId());
    }

    /** A stack parceled as saved state keeps its items and order; region URLs keep their case. */
    @Test
    public void parcelsGiveBackWhatWasWrittenAndLeaveTheOriginal() {
        ParcelableStack<String> stack = new ParcelableStack<>();
        stack.push("LIVE");
        stack.push("PTZ");
        Parcel parcel = Parcel.obtain();
        stack.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data. Rewinding to 0 is needed so
        // the constructor reads from the first item.
        parcel.setDataPosition(0);
        assertEquals(List.of("LIVE", "PTZ"), new ParcelableStack<String>(parcel));
        // Writing to the parcel neither empties nor reorders the original stack.
        assertEquals(List.of("LIVE", "PTZ"), stack);

        // The deserializer is called directly with null type and context, which it tolerates for
        // this input.
        RegionalDeployments regions = new RegionalDeployments.Deserializer()
                .deserialize(JsonParser.parseString("{\"US\":\"https://Us.example.com/Api\"}"), null, null);
        parcel = Parcel.obtain();
        regions.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The URL is compared with its mixed case intact after the parcel round trip.
        assertEquals("https://Us.example.com/Api", RegionalDeployments.CREATOR.createFromParcel(parcel).getUrl("US"));
    }
}
