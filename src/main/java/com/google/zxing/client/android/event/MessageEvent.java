/*
 * Carries an int flag and an untyped message object as an event; the flag stays -1 unless a
 * constructor or setter sets it, and the message starts null.
 */
package com.google.zxing.client.android.event;

public class MessageEvent {
    private int flag = -1;
    private Object obj;

    public MessageEvent() {
    }

    public MessageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return this.flag;
    }

    public Object getMessage() {
        return this.obj;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMessage(Object obj) {
        this.obj = obj;
    }

    public void setMessage(Object obj, int flag) {
        this.obj = obj;
        this.flag = flag;
    }
}
