/*
 * Declares the forum e-mail white list repository. The implementation receives a Remote Config
 * instance and Gson through its constructor.
 */
package module.repository.forum.emailwithelist

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson

/** The forum's e-mail white list (remote config key forumEmailWhitelist); built by the app's Koin module. */
interface EmailWhitelistRepository

class EmailWhitelistRepositoryImpl(
    private val remoteConfig: FirebaseRemoteConfig,
    private val gson: Gson
) : EmailWhitelistRepository
