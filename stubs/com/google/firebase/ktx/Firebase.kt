// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver of the Firebase ktx extensions.
package com.google.firebase.ktx

/** Entry object the ktx extensions hang on (`Firebase.remoteConfig`). */
object Firebase
