// Stand-in for Firebase Remote Config's settings (its served client talks only to Firebase's servers): the callers set none, so it holds nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun build() = FirebaseRemoteConfigSettings()
    }
}
