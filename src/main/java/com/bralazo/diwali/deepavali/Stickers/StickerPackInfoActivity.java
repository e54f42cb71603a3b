/*
 * Shows the publisher's e-mail from the email string resource and a store address built from the
 * package name, each as tappable text whose tap goes to EmailClickListener or UrlClickListener.
 * The up arrow is always on.
 */
package com.bralazo.diwali.deepavali.Stickers;

import android.os.Bundle;
import android.widget.TextView;


import com.bralazo.diwali.deepavali.R;

import app.stickers.listeners.EmailClickListener;
import app.stickers.listeners.UpNavigationActivity;
import app.stickers.listeners.UrlClickListener;

/**
 * The publisher's e-mail address and web page (the app's store page), each opening its intent.
 */
public class StickerPackInfoActivity extends UpNavigationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_pack_info);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String email = getString(R.string.email);
        TextView emailView = findViewById(R.id.send_email);
        emailView.setText(email);
        emailView.setOnClickListener(new EmailClickListener(this, email));

        // The package name is appended, so the address follows whatever id the app is built with.
        String website = "https://play.google.com/store/apps/details?id=" + getPackageName();
        TextView websiteView = findViewById(R.id.view_webpage);
        websiteView.setText(website);
        // The same string is both shown and opened.
        websiteView.setOnClickListener(new UrlClickListener(this, website));
    }
}
