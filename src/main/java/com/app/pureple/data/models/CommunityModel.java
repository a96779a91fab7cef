/*
 * Holds one community share entry: who shared it, whom it was shared for, the image and the list
 * of likes, plus the two flags isSharer and isLike. Setters fill it field by field and the getters
 * return the stored references unchanged. toMap builds a key-value map of six fields: the sharer
 * and shared-for ids and names, the insert time and the path.
 */
package com.app.pureple.data.models;

import com.google.firebase.Timestamp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable so a whole share entry can be passed between screens, with the likes list carried
 * as it is. The Timestamp is not Serializable, so the insert time stays behind (transient).
 */
public class CommunityModel implements Serializable {

    public String sharerUserId;

    public String sharedForId;

    public String sharedForName;

    public String sharerUsername;

    public String imgUrl;

    /**
     * After the object passes through Java serialization this field is null, so code that reads a
     * passed entry must check getInserttime for null.
     */
    public transient Timestamp inserttime;

    public boolean isSharer;

    public boolean isLike;

    public String id;

    public String firebasepath;

    public List<String> likes;

    public void setFirebasepath(String firebasepath) {
        this.firebasepath = firebasepath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInserttime(Timestamp inserttime) {
        this.inserttime = inserttime;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikes(List<String> likes) {
        this.likes = likes;
    }

    public void setSharedForId(String sharedForId) {
        this.sharedForId = sharedForId;
    }

    public void setSharedForName(String sharedForName) {
        this.sharedForName = sharedForName;
    }

    public void setSharer(boolean sharer) {
        isSharer = sharer;
    }

    public void setSharerUserId(String sharerUserId) {
        this.sharerUserId = sharerUserId;
    }

    public void setSharerUsername(String sharerUsername) {
        this.sharerUsername = sharerUsername;
    }


    public String getId() {
        return id;
    }

    public String getSharerUserId() {
        return sharerUserId;
    }

    public String getSharedForId() {
        return sharedForId;
    }

    public String getSharerUsername() {
        return sharerUsername;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Timestamp getInserttime() {
        return inserttime;
    }

    public String getFirebasepath() {
        return firebasepath;
    }

    public List<String> getLikes() {
        return likes;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isSharer() {
        return isSharer;
    }

    /**
     * The image URL, likes, id and the two flags are not put in this map, so a write that uses
     * only this map carries none of them.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("sharerUserId", sharerUserId);
        result.put("sharedForId", sharedForId);
        result.put("sharerUsername", sharerUsername);
        // This reads the field directly, not through getSharedForName, so a null sharedForName
        // goes into the map as null rather than the sharer's name.
        result.put("sharedForName", sharedForName);
        result.put("inserttime", inserttime);
        result.put("firebasepath", firebasepath);

        return result;
    }

    public String getSharedForName() {
        // Falls back to the sharer's own name when no target name was set; for example with
        // sharedForName null and sharerUsername "ann" this returns "ann".
        if (sharedForName == null) {
            return sharerUsername;
        }
        return sharedForName;
    }
}
