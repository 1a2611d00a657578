/*
 * One page of alarm query results: the "@odata.context" value, the alarms in "value", and an
 * optional "@odata.nextLink". That link can pack a next-page URL ending in "/next/" followed by a
 * previous-page URL ending in "/prev/". getNextlink passes it to parseLinks, which splits it with
 * Android's Patterns.WEB_URL expression and strips the markers. The class is built through
 * AutoValue, read by Gson and Parcelable.
 */
package com.obtetra.helios.android.data.model;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@AutoValue
public abstract class Alarms implements Comparable<Alarms>, Parcelable {

    // @odata.nextLink holds the next link ending in /next/ followed by the previous link ending in /prev/
    String odatanextlinkExample = "http://localhost:8081/api/v1/Alarms?$top=2&$skiptoken=2017-08-02%2002:13:21.267%20PM,797585bb-8c77-e711-9401-00155d84cc0e/next/http://localhost:8081/api/v1/Alarms?$top=2&$skiptoken=2017-08-02%2002:25:35.217%20PM,67655071-8e77-e711-9401-00155d84cc0e/prev/";
    String odatanextlinkExample2 = "https://qa.alarmservice.example/odata/v1/Alarms(53d44bbd-d112-e911-9461-00155d7db665)?$top=20&$count=false&$skiptoken=2019-02-01%2009:19:26.830%20PM,52ba1a0c-6726-e911-9461-0003ffc90eab/next/";

    /**
     * This matches a URL that is immediately followed by the "/next/" marker.
     */
    private static final String WEB_URL_NEXT = Patterns.WEB_URL + "/next/";
    /**
     * The negative lookahead rejects any start position where a URL followed by "/next/" would
     * match. This makes the search skip past the next-page part and land on the URL that ends in
     * "/prev/".
     */
    private static final String WEB_URL_PREV = "(?!" + WEB_URL_NEXT + ")" + Patterns.WEB_URL + "/prev/";

    public static TypeAdapter<Alarms> typeAdapter(Gson gson) {
        return new AutoValue_Alarms.GsonTypeAdapter(gson);
    }

    /**
     * This returns the first entry from parseLinks when it is non-empty. It returns null when the
     * link is absent or contains no "/next/" URL.
     */
    public String getNextlink() {
        String nextLink = null;
        String odataLink = odataNextLink();
        String[] links = parseLinks(odataLink);
        if (links != null && links.length >= 1 && !TextUtils.isEmpty(links[0])) {
           nextLink = links[0];
        }
        return nextLink;
    }

    /**
     * This always returns a two-element array of {next, prev}. Either entry is null when its
     * pattern does not match or when an exception is caught and printed. Both patterns are
     * compiled again on every call.
     */
    private String[] parseLinks(String odatanext) {
        String nextLink = null;
        String prevLink = null;
        Pattern pattern = Pattern.compile(WEB_URL_NEXT);
        Pattern pattern2 = Pattern.compile(WEB_URL_PREV);

        if (odatanext != null) {
            try {
                Matcher matcher = pattern.matcher(odatanext);
                if (matcher.find()) {
                    nextLink = matcher.group();
                }
                if (!TextUtils.isEmpty(nextLink) && nextLink.endsWith("/next/")) {
                    // Six characters are removed here, the length of "/next/", leaving just the
                    // URL. The "/prev/" case below works the same way.
                    nextLink = nextLink.substring(0, nextLink.length() -6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Matcher matcher2 = pattern2.matcher(odatanext);
                if (matcher2.find()) {
                    prevLink = matcher2.group();
                }
                if (!TextUtils.isEmpty(prevLink) && prevLink.endsWith("/prev/")) {
                    prevLink = prevLink.substring(0, prevLink.length() - 6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new String[]{nextLink,prevLink};
    }

    @SerializedName("@odata.context")
    public abstract String odataContext();

    /**
     * This may be absent from the JSON. getNextlink then returns null.
     */
    @Nullable
    @SerializedName("@odata.nextLink")
    public abstract String odataNextLink();

    @SerializedName("value")
    public abstract ArrayList<Alarm> value();


    @Override
    public int compareTo(@androidx.annotation.NonNull Alarms another) {
        return 0;
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setOdataContext(String odataContext);
        public abstract Builder setOdataNextLink(String nextLink);
        public abstract Builder setValue(ArrayList<Alarm> value);

        public abstract Alarms build();
    }

    public static Builder builder() {
        return new AutoValue_Alarms.Builder();
    }


}
