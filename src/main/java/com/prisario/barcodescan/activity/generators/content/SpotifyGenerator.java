/*
 * Builds a Spotify search URI from an artist field and a song field, either of which may be blank.
 * getContentText and getInputData join the two values differently: the label drops the ";"
 * separator when one side is empty, while the payload always keeps it.
 */
package com.prisario.barcodescan.activity.generators.content;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.prisario.barcodescan.activity.generators.InputChecker;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scan.barcode.scanner.R;

public class SpotifyGenerator extends BaseInputFragment {
    private GeneratorEditText artistInput;
    private GeneratorEditText songInput;

    @Override
    protected String getContentText() {
        // Example: "Queen" with an empty song gives "Queen", and "Queen" with "Bohemian" gives
        // "Queen;Bohemian". When the artist is empty the song value is returned as it is, even if
        // it is empty too.
        String artist = artistInput.getText();
        String song = songInput.getText();
        String text;
        if (TextUtils.isEmpty(artist)) {
            text = song;
        } else if (TextUtils.isEmpty(song)) {
            text = artist;
        } else {
            text = artist + ";" + song;
        }

        return text;
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconResId() {
        return R.drawable.ic_spotify;
    }

    @Override
    protected int getTitleResId() {
        return R.string.main_generator_spotify;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    protected void initView(View view) {
        artistInput = view.findViewById(R.id.input_1);
        songInput = view.findViewById(R.id.input_2);
        artistInput.setVisibility(View.VISIBLE);
        songInput.setVisibility(View.VISIBLE);
        artistInput.setHint(getResString(R.string.main_tip_artist));
        songInput.setHint(getResString(R.string.main_tip_song));
        artistInput.getEditText().addTextChangedListener(this);
        songInput.getEditText().addTextChangedListener(this);
        inputViews.add(artistInput.getEditText());
        inputViews.add(songInput.getEditText());
    }

    @Override
    protected String getInputData() {
        String artist = artistInput.getText();
        String song = songInput.getText();
        // Fails only when both fields are empty. Example: "Queen" and "Bohemian" give
        // "spotify:search:Queen;Bohemian", and the ";" is written even when one side is blank.
        if (InputChecker.isEmpty(artist) && InputChecker.isEmpty(song)) {
            showToast(R.string.text_input_empty);
            return null;
        } else {
            return "spotify:search:" + artist + ";" + song;
        }
    }

}
