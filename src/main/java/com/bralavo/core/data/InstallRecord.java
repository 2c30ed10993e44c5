/*
 * Holds one (campaign id, package name) pair with value equality over both fields, nulls included,
 * so a Set of records keeps each pair once; toJson writes such a set as a JSON array.
 */
package com.bralavo.core.data;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A clicked ad's campaign and the package it advertises.
 */
public class InstallRecord {
    private String campaignId;
    private String packageName;

    /**
     * Leaves both fields null until the setters fill them in.
     */
    public InstallRecord() {
    }

    public InstallRecord(String campaignId, String packageName) {
        this.campaignId = campaignId;
        this.packageName = packageName;
    }

    public String getCampaignId() {
        return this.campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InstallRecord)) {
            return false;
        }
        InstallRecord other = (InstallRecord) o;
        return equal(this.campaignId, other.campaignId) && equal(this.packageName, other.packageName);
    }

    /**
     * Combines both fields' hashes so that equal records hash alike; changing a field through a
     * setter while the record is in a hash set leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return 31 * (this.campaignId == null ? 0 : this.campaignId.hashCode())
                + (this.packageName == null ? 0 : this.packageName.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * A JSON array of {"campaignId","packageName"} objects, as AppInstallStore.parseRecords reads.
     */
    public static String toJson(Set<InstallRecord> records) throws JSONException {
        JSONArray array = new JSONArray();
        for (InstallRecord record : records) {
            JSONObject json = new JSONObject();
            // JSONObject.put drops the key when the value is null, so a record with a null field
            // is written without that key; an empty set gives "[]".
            json.put("campaignId", record.campaignId);
            json.put("packageName", record.packageName);
            array.put(json);
        }
        return array.toString();
    }
}
