/*
 * Translates a generator kind between three forms: a list position from 0 to 17, the enum
 * constant's name as a string, and the drawable and string resource ids shown for it. Input that
 * cannot be matched resolves to Text instead of failing, whether it is an index out of range or a
 * name that is not a constant. Text in turn maps to the generic ic_text icon and
 * main_generator_text label through the switch defaults. The two Name helpers chain typeFromName
 * into the resource lookups, so a stored name string goes straight to an icon or label.
 */
package com.prisario.barcodescan.activity.generators;

import tool.qr.scan.barcode.scanner.R;

public class GeneratorTypes {
    /**
     * Constant names are passed and stored as strings and parsed back by typeFromName, so renaming
     * a constant makes strings saved under the old name resolve to Text.
     */
    public enum GeneratorType {
        Clipboard,
        Website,
        Wifi,
        Text,
        Contact,
        Telephone,
        Email,
        Sms,
        Paypal,
        Instagram,
        Facebook,
        WhatsApp,
        Youtube,
        Twitter,
        Spotify,
        Viber,
        MyCard,
        Calendar
    }

    /**
     * Each index is listed explicitly rather than taken from ordinal(), and the numbers match
     * declaration order. Anything outside 0 to 17, such as -1 or 18, falls through to the Text
     * return below.
     */
    public static GeneratorType typeFromIndex(int index) {
        switch (index) {
            case 0:
                return GeneratorType.Clipboard;
            case 1:
                return GeneratorType.Website;
            case 2:
                return GeneratorType.Wifi;
            case 3:
                return GeneratorType.Text;
            case 4:
                return GeneratorType.Contact;
            case 5:
                return GeneratorType.Telephone;
            case 6:
                return GeneratorType.Email;
            case 7:
                return GeneratorType.Sms;
            case 8:
                return GeneratorType.Paypal;
            case 9:
                return GeneratorType.Instagram;
            case 10:
                return GeneratorType.Facebook;
            case 11:
                return GeneratorType.WhatsApp;
            case 12:
                return GeneratorType.Youtube;
            case 13:
                return GeneratorType.Twitter;
            case 14:
                return GeneratorType.Spotify;
            case 15:
                return GeneratorType.Viber;
            case 16:
                return GeneratorType.MyCard;
            case 17:
                return GeneratorType.Calendar;
        }
        return GeneratorType.Text;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException
     * for null. Both are caught, printed and turned into Text, so typeFromName("Foo") and
     * typeFromName(null) both give Text. Matching is case-sensitive, so "wifi" also gives Text.
     */
    public static GeneratorType typeFromName(String name) {
        try {
            return GeneratorType.valueOf(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GeneratorType.Text;
    }

    /**
     * Text has no case of its own and reaches ic_text through default, as would any constant added
     * without a case. A null type makes the switch throw NullPointerException.
     */
    public static int iconResOf(GeneratorType type) {
        switch (type) {
            case Telephone:
                return R.drawable.ic_tel;
            case Instagram:
                return R.drawable.ic_instagram_png;
            case Clipboard:
                return R.drawable.ic_clipboard;
            case WhatsApp:
                return R.drawable.ic_whatsapp;
            case Facebook:
                return R.drawable.ic_facebook2;
            case Calendar:
                return R.drawable.ic_calendar;
            case Youtube:
                return R.drawable.ic_youtube;
            case Website:
                return R.drawable.ic_webslite;
            case Twitter:
                return R.drawable.ic_twitter;
            case Spotify:
                return R.drawable.ic_spotify;
            case Contact:
                return R.drawable.ic_contacts;
            case Paypal:
                return R.drawable.ic_paypal;
            case MyCard:
                return R.drawable.ic_my_card;
            case Viber:
                return R.drawable.ic_viber;
            case Email:
                return R.drawable.ic_email;
            case Wifi:
                return R.drawable.ic_wifi;
            case Sms:
                return R.drawable.ic_sms;
            default:
                return R.drawable.ic_text;
        }
    }

    /**
     * Never fails on a bad name: "Wifi" gives ic_wifi, while "WIFI" or null gives ic_text.
     */
    public static int iconResOfName(String name) {
        return GeneratorTypes.iconResOf(GeneratorTypes.typeFromName(name));
    }

    /**
     * Mirrors iconResOf case for case, so a new type needs an entry in both switches or it shows
     * the text icon and the text label.
     */
    public static int labelResOf(GeneratorType type) {
        switch (type) {
            case Telephone:
                return R.string.main_generator_tel;
            case Instagram:
                return R.string.main_generator_instagram;
            case Clipboard:
                return R.string.main_generator_clipboard;
            case WhatsApp:
                return R.string.main_generator_whatsapp;
            case Facebook:
                return R.string.main_generator_facebook;
            case Calendar:
                return R.string.main_generator_calendar;
            case Youtube:
                return R.string.main_generator_youtube;
            case Website:
                return R.string.main_generator_website;
            case Twitter:
                return R.string.main_generator_twitter;
            case Spotify:
                return R.string.main_generator_spotify;
            case Contact:
                return R.string.main_generator_contacts;
            case Paypal:
                return R.string.main_generator_paypal;
            case MyCard:
                return R.string.main_generator_my_card;
            case Viber:
                return R.string.main_generator_viber;
            case Email:
                return R.string.main_generator_email;
            case Wifi:
                return R.string.main_generator_wifi;
            case Sms:
                return R.string.main_generator_sms;
            default:
                return R.string.main_generator_text;
        }
    }

    /**
     * Like iconResOfName, an unknown or null name yields the main_generator_text label rather than
     * an error.
     */
    public static int labelResOfName(String name) {
        return GeneratorTypes.labelResOf(GeneratorTypes.typeFromName(name));
    }
}
