/*
 * Adapts the backend Setting and the member guid stored in shared preferences to the User
 * interface that member-only requests read.
 */
package com.privovio.chipk.internal

import com.privovio.backend2.base.model.setting.Setting
import module.SharedPreferencesManager

/**
 * The member as the backend setting and the stored login know it; read on every use, so a new
 * login is seen at once.
 */
class AppUser(private val setting: Setting) : User {
    override val guid: String
        get() = SharedPreferencesManager.getInstance().memberGuidOrEmpty
    override val authToken: String
        get() = setting.accessToken
    override val appId: Int
        get() = setting.appId
}
