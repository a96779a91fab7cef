package com.app.pureple.data.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A community user, stored as the Firestore document user/{userid}; toMap writes the fields under
 * their own names, which the username and communitycreate queries read.
 */
public class UserModel implements Serializable {

    public String userid;

    public String username;

    public String email;

    public String fcmtoken;

    /**
     * Whether the user shares the closet with the community.
     */
    public boolean communitycreate;

    /**
     * Public no-argument constructor, which Firestore needs to build the object from a document.
     */
    public UserModel() {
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFcmtoken() {
        return fcmtoken;
    }

    public void setFcmtoken(String fcmtoken) {
        this.fcmtoken = fcmtoken;
    }

    public boolean isCommunitycreate() {
        return communitycreate;
    }

    public void setCommunitycreate(boolean communitycreate) {
        this.communitycreate = communitycreate;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        // Null fields are written as null rather than left out.
        map.put("userid", userid);
        map.put("username", username);
        map.put("email", email);
        map.put("fcmtoken", fcmtoken);
        // Always written. A model whose flag was never set writes false, turning sharing off.
        map.put("communitycreate", communitycreate);
        return map;
    }
}
