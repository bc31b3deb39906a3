/*
 * Maps each generator type to a new input fragment that builds that type's payload.
 */
package com.prisario.barcodescan.activity.generators.content;

import com.prisario.barcodescan.activity.generators.GeneratorTypes;

public class GeneratorFactory {
    /**
     * Every call builds a fresh fragment and nothing is cached, so each caller owns the instance
     * it gets. Class names do not always follow type names: Calendar maps to
     * CalendarInputFragment, Clipboard to ClipboardInputFragment and Telephone to TelGenerator.
     */
    public static BaseInputFragment create(GeneratorTypes.GeneratorType type) {
        // Switching on a null type throws NullPointerException. Types without a case here fall
        // back to TextGenerator.
        switch (type) {
            case Sms:
                return new SmsGenerator();
            case Text:
                return new TextGenerator();
            case Wifi:
                return new WifiGenerator();
            case Email:
                return new EmailGenerator();
            case Viber:
                return new ViberGenerator();
            case MyCard:
                return new MyCardGenerator();
            case Paypal:
                return new PaypalGenerator();
            case Contact:
                return new ContactGenerator();
            case Spotify:
                return new SpotifyGenerator();
            case Twitter:
                return new TwitterGenerator();
            case Website:
                return new WebsiteGenerator();
            case Youtube:
                return new YoutubeGenerator();
            case Calendar:
                return new CalendarInputFragment();
            case Facebook:
                return new FacebookGenerator();
            case WhatsApp:
                return new WhatsappGenerator();
            case Clipboard:
                return new ClipboardInputFragment();
            case Instagram:
                return new InstagramGenerator();
            case Telephone:
                return new TelGenerator();
            default:
                return new TextGenerator();
        }
    }
}
