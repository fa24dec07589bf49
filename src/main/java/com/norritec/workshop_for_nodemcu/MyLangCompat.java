package com.norritec.workshop_for_nodemcu;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of the app's screens. */
public class MyLangCompat extends AppCompatActivity {
}
