/*
 * Holds one chat message with its text, sender id, sender name and insert time. toMap puts all
 * four fields into a new HashMap under their field names.
 */
package com.app.pureple.data.models;

import com.google.firebase.Timestamp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageModel implements Serializable {

    public String message;

    public String senderuserid;

    public String senderusername;

    /**
     * Transient because Timestamp is not Serializable; after a serialization round trip it is
     * null.
     */
    public transient Timestamp inserttime;

    public void setInserttime(Timestamp inserttime) {
        this.inserttime = inserttime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSenderuserid(String senderuserid) {
        this.senderuserid = senderuserid;
    }

    public void setSenderusername(String senderusername) {
        this.senderusername = senderusername;
    }

    public Timestamp getInserttime() {
        return inserttime;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderuserid() {
        return senderuserid;
    }

    public String getSenderusername() {
        return senderusername;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        // Put even when null, so the map always has all four keys.
        result.put("inserttime", inserttime);
        result.put("message", message);
        result.put("senderuserid", senderuserid);
        result.put("senderusername", senderusername);

        return result;
    }
}
