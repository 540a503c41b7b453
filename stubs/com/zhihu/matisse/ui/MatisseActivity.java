// Stand-in for Matisse (com.zhihu.android:matisse 0.5.3-beta3, not served here): opens the system picker and returns
// the chosen Uris.
package com.zhihu.matisse.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The library's album screen. The stand-in opens the system picker instead, so nothing starts this screen.
 */
public class MatisseActivity extends AppCompatActivity {
}
