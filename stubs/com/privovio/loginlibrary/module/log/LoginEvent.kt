// Stand-in for the maker's login library: the analytics events its pages log, and their listener.
package com.privovio.loginlibrary.module.log

import com.privovio.loginlibrary.module.variable.event.chinese.LoginChineseEvent

open class LoginEvent(val name: String, val parameters: Map<String, String>)

interface LoginEventListener {
    fun onLogEvent(event: LoginEvent)

    fun onLogChinese(event: LoginChineseEvent)
}
