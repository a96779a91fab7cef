/*
 * Carries a push message: a target string in to and a body whose single field is the message text.
 */
package com.app.pureple.data.models;

import java.io.Serializable;

public class PushNotificationModel implements Serializable {

    public body data;

    public String to;

    /**
     * A non-static inner class, so each body needs an enclosing instance, created as outer.new
     * body().
     */
    public class body {
        public String message;
    }

    public void setData(body data) {
        this.data = data;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public body getData() {
        return data;
    }

    public String getTo() {
        return to;
    }

}
