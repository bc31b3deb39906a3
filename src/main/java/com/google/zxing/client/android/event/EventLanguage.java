/*
 * Carries one Language value as an event; the no-argument constructor leaves it null, and create
 * is a shortcut for the one-argument constructor.
 */
package com.google.zxing.client.android.event;

import com.lb.country.Language;

public class EventLanguage {
    private Language language;

    public EventLanguage() {
    }

    public EventLanguage(Language language) {
        this.language = language;
    }

    public static EventLanguage create(Language language) {
        return new EventLanguage(language);
    }

    public Language getLanguage() {
        return language;
    }
}
