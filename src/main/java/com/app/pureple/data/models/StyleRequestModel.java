/*
 * Serializable model of a style request, with public fields and matching getters and setters.
 * toMap builds the field map that is written to Firestore.
 */
package com.app.pureple.data.models;

import com.google.firebase.Timestamp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A user's request to be styled by the community, stored as communitystylerequest/{userid}.
 */
public class StyleRequestModel implements Serializable {

    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null here; toMap
     * still reads the live value.
     */
    public transient Timestamp inserttime;

    public String requesttext;

    public String userid;

    public String username;

    /**
     * A public no-argument constructor lets Firestore's object mapping rebuild the model from a
     * document.
     */
    public StyleRequestModel() {
    }

    public Timestamp getInserttime() {
        return inserttime;
    }

    public void setInserttime(Timestamp inserttime) {
        this.inserttime = inserttime;
    }

    public String getRequesttext() {
        return requesttext;
    }

    public void setRequesttext(String requesttext) {
        this.requesttext = requesttext;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The request text is left out when there is none.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // inserttime and the user fields are put in even when null; only requesttext is left out
        // when it is null.
        map.put("inserttime", inserttime);
        if (requesttext != null) {
            map.put("requesttext", requesttext);
        }
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }
}
