/*
 * An empty activity that only inherits AppCompatActivity's default behaviour.
 */
package com.evvemex.facematchlib.test;

import androidx.appcompat.app.AppCompatActivity;

public class VerifyWithCameraXTestActivity extends AppCompatActivity {
}
