package com.obnodex.malayalamkeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Home screen, reached once this keyboard is enabled and set as the default input method.
 */
public class King_HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.king_activity_home);
    }
}
