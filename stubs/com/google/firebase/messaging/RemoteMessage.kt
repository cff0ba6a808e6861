// Stand-in for Firebase Cloud Messaging's received message (not served; no Firebase project settings): a push's data map.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
